package unnamed;

import javax.microedition.lcdui.Image;

/** Item source that a list widget queries. */
public interface ListModel {

    Object[] getItems(Object tag);

    String getItemText(Object item);

    Image getItemImage(Object item);

    int getItemColor(Object item);
}
