package unnamed;

/** A window the server opens: the code of its screen (-103 ...) and its title. */
public class WindowInfo {

    public final int id;
    public final String title;

    public WindowInfo(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
