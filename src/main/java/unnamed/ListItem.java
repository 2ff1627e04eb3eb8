/*
 * Holds one list row's rectangle; x, width and height stay fixed after construction, and only y
 * can be moved through setY.
 */
package unnamed;

/** A row's rectangle inside a list. */
public final class ListItem {

    private final int x;
    private int y;
    private final int width;
    private final int height;

    public ListItem(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    int getHeight() {
        return height;
    }
}
