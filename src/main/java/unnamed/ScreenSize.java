package unnamed;

/** A screen size; screen is the size of the phone's canvas. */
public final class ScreenSize {

    public static ScreenSize screen = new ScreenSize(176, 208);

    public final int width;
    public final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
