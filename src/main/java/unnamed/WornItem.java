package unnamed;

import javax.microedition.lcdui.Image;

/** A piece of equipment as a character wears it, with the image it is drawn with. */
public final class WornItem {

    public final short id;
    public Image image;

    public WornItem(short id) {
        this.id = id;
    }
}
