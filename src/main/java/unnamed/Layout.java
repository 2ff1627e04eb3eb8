package unnamed;

/**
 * Layout of a WidgetPanel: the widgets go in rows of the given number of columns, one row under the
 * other with gap pixels between them. With fillWidth each widget is stretched to its column.
 */
public final class Layout {

    final int gap;
    final int columns;
    public boolean fillWidth = true;

    public Layout(int gap, int columns) {
        this.gap = gap;
        this.columns = columns;
    }
}
