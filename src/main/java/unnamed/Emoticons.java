package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The emoticons of chat, the slot icons and the focus cursor. */
public final class Emoticons {

    /** The arrows strip: seven 12-pixel frames. */
    public static final Image arrows = ImageLoader.load("/ui/arrows.png", 84, 12);
    public static final Image REPAIR = ImageLoader.load("/ui/repair.png", 8, 8);
    public static final Image defaultIcon = ImageLoader.load("/ui/item.png", 16, 16);
    /** The icon of each equipment slot, by slot. */
    public static final Object[] slotIcons = {"/ui/slot_0.png", "/ui/slot_1.png", "/ui/slot_2.png", "/ui/slot_3.png",
            "/ui/slot_4.png", "/ui/slot_5.png", "/ui/slot_6.png", "/ui/slot_7.png", "/ui/slot_8.png", "/ui/slot_9.png"};
    /** The emoticons that chat offers, as the numbers typed after '/': the button of emoticon i inserts "/i". */
    public static final int[] codes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    public static Image get(Object icon) {
        return ImageLoader.load((String) icon, 16, 16);
    }

    public static String getLabel(Object code) {
        int n = ((Integer) code).intValue();
        return n > 9 ? "/" + n : "/0" + n;
    }

    /** The focus cursor around a slot centred on x, y. */
    public static void paint(Graphics g, int x, int y) {
        g.setColor(0xFFC040);
        g.drawRect(x - 9, y - 9, 17, 17);
    }
}
