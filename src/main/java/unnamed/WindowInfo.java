package unnamed;

/** A window the server opens. */
public class WindowInfo {
}
