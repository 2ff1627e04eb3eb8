package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A popup list of choices, and small text helpers. */
public final class ChoiceDialog extends Panel {

    private ChoiceDialog(ChoiceEvent list, boolean popup) {
        super(0, 0, list.getWidth() + 8, list.getHeight() + 8);
        x = (ScreenSize.screen.width - width) / 2;
        y = (ScreenSize.screen.height - height) / 2;
        list.setX(4);
        list.setY(4);
        add(list);
        setFocus(list);
        if (popup) {
            addButton(-7, new ButtonEvent("", this, 0));
        }
    }

    /** The right soft key closes a popup. */
    public void onAction(Event event) {
        close();
    }

    /**
     * A list of labels whose choice reaches handler as a ChoiceEvent carrying tag as its kind. A
     * popup is shown over a panel and the right soft key closes it.
     */
    public static ChoiceDialog create(String[] labels, int tag, EventHandler handler, boolean popup) {
        ChoiceEvent list = new ChoiceEvent(0, 0, labels);
        list.kind = tag;
        list.setListener(handler);
        return new ChoiceDialog(list, popup);
    }


    protected void paint(Graphics g, Panel panel) {
        g.setColor(0x101828);
        g.fillRect(0, 0, width - 1, height - 1);
        g.setColor(0xC8B48C);
        g.drawRect(0, 0, width - 1, height - 1);
    }

    /** Splits a text at every occurrence of separator. */
    public static String[] parseSections(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int end; (end = text.indexOf(separator, start)) >= 0; start = end + separator.length()) {
            parts.addElement(text.substring(start, end));
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
