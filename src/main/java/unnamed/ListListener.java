package unnamed;

import java.util.Vector;

/** Selection callback of the list widgets. */
public interface ListListener {

    void onSelectionChanged(DataEvent source, Vector selection);
}
