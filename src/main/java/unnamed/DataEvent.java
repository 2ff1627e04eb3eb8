package unnamed;

/** Base of the list widgets whose selection a ListListener follows. */
public abstract class DataEvent extends Event {

    protected ListListener listListener;

    public void setListListener(ListListener listener) {
        this.listListener = listener;
    }
}
