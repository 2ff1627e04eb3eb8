package unnamed;

import javax.microedition.lcdui.Image;

/** A piece of equipment as a character wears it, with the image it is drawn with. */
public final class Item2 {

    public final short id;
    public Image image;

    public Item2(short id) {
        this.id = id;
    }
}
