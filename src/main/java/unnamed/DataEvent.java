package unnamed;

import java.util.Vector;

/**
 * Base of the list widgets: the selection (getData) is told to the list listener as it moves, and
 * the widget hands itself to its handler when a row is chosen.
 */
public abstract class DataEvent extends Event {

    protected ListListener listListener;
    protected ListModel model;
    protected Object tag;

    public void setListListener(ListListener listener) {
        this.listListener = listener;
    }

    public void setModel(ListModel model) {
        this.model = model;
    }

    /** The object handed back to the model's getItems. */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The selected rows. */
    public abstract Vector getData();

    /** Reloads the rows from the model. */
    public void refresh() {
    }
}
