package module;

import java.util.Vector;

import unnamed.Window;

/** The windows that wait for a window they opened to hand back a choice, by title. */
public final class ListenerRegistry {

    public static final ListenerRegistry listeners = new ListenerRegistry();
    private final Vector windows = new Vector();

    public void add(Window window) {
        windows.addElement(window);
    }

    public Object get(String title) {
        for (int i = 0; i < windows.size(); i++) {
            Window w = (Window) windows.elementAt(i);
            if (title.equals(w.title)) {
                return w;
            }
        }
        return null;
    }
}
