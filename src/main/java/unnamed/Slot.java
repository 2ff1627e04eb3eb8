package unnamed;

import javax.microedition.lcdui.Graphics;

/** One hot-key slot: empty, a skill, an item or a menu action. */
public class Slot {

    public static final Slot EMPTY = new Slot();

    public void paint(Graphics g, int x, int y) {
        ChoiceDialog.drawSlot(g, x, y);
    }

    public String toString() {
        return "";
    }

    public int getRank() {
        return -1;
    }

    public int getIconIndex() {
        return 0;
    }

    /** What the slot does when its key is pressed. */
    public void perform(ClientConnection connection, int keyCode) {
    }
}
