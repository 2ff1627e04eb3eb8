package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/** A popup list of choices or a number prompt, and small paint and text helpers. */
public final class ChoiceDialog extends Panel {

    /** The number prompt open last. */
    public static ChoiceDialog current;
    private TextBoxField input;

    private ChoiceDialog(int width, int height) {
        super((ScreenSize.screen.width - width) / 2, (ScreenSize.screen.height - height) / 2, width, height);
        addButton(-7, new ButtonEvent("", this, 0));
    }

    /**
     * A list of labels whose choice reaches handler as a ChoiceEvent carrying tag as its kind. A
     * popup is shown over a panel; the right soft key closes it.
     */
    public static ChoiceDialog create(String[] labels, int tag, EventHandler handler, boolean popup) {
        ChoiceEvent list = new ChoiceEvent(0, 0, labels);
        list.kind = tag;
        list.setListener(handler);
        ChoiceDialog dialog = new ChoiceDialog(list.getWidth() + 8, list.getHeight() + 8);
        list.setX(4);
        list.setY(4);
        dialog.add(list);
        dialog.setFocus(list);
        return dialog;
    }

    /** A prompt for a number: FIRE hands ButtonEvent id to handler, the right soft key closes it. */
    public static ChoiceDialog create(int id, EventHandler handler, String prompt, ClientConnection connection) {
        WrappedLabel text = new WrappedLabel(ScreenSize.screen.width - 40, 0, prompt, 0xFFFFFF);
        ChoiceDialog dialog = new ChoiceDialog(ScreenSize.screen.width - 24, text.getHeight() + Fonts.lineHeight + 20);
        dialog.input = new TextBoxField("", 9, connection);
        dialog.input.setInputModes(new int[] {TextField.NUMERIC});
        text.setX(8);
        text.setY(6);
        dialog.input.setX(8);
        dialog.input.setY(text.getHeight() + 10);
        dialog.add(text);
        dialog.add(dialog.input);
        dialog.setFocus(dialog.input);
        dialog.addButton(-6, new ButtonEvent("", handler, id));
        current = dialog;
        return dialog;
    }

    /** The number typed in a prompt. */
    public String getText() {
        return input.getText();
    }

    public void setText(String text) {
        input.setText(text);
    }

    /** The right soft key closes the dialog. */
    public void onAction(Event event) {
        close();
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(0x101828);
        g.fillRect(0, 0, width - 1, height - 1);
        g.setColor(0xC8B48C);
        g.drawRect(0, 0, width - 1, height - 1);
    }

    /** The panel titled title among screen and the panels it is shown over, or null. */
    public static Panel find(Panel screen, String title) {
        for (Event e = screen; e != null; e = e.getParent()) {
            if (e instanceof Panel && title.equals(((Panel) e).title)) {
                return (Panel) e;
            }
        }
        return null;
    }

    /** The colour of an article's name by its quality. */
    public static int colorOf(int quality) {
        int[] colors = {0xFFFFFF, 0x40FF40, 0x4080FF, 0xC040FF, 0xFF8000};
        return colors[Math.max(0, Math.min(quality, colors.length - 1))];
    }

    /** The background of a slot centred on x, y. */
    public static void drawSlot(Graphics g, int x, int y) {
        g.setColor(0x303048);
        g.fillRect(x - 8, y - 8, 16, 16);
        g.setColor(0x8C9CB4);
        g.drawRect(x - 8, y - 8, 15, 15);
    }

    /** The frame of an empty equipment slot centred on x, y. */
    public static void drawFrame(Graphics g, int x, int y) {
        g.setColor(0x8C9CB4);
        g.drawRect(x - 8, y - 8, 15, 15);
    }

    /** The background of an article's icon, in the colour of its quality. */
    public static void drawIcon(Graphics g, int x, int y, int color, int style) {
        g.setColor(color);
        g.drawRect(x - 8, y - 8, 15, 15);
    }

    public static void drawOverlay(Graphics g, javax.microedition.lcdui.Image image, int x, int y) {
        g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
    }

    /** Reports an error of the phone; the device and the version say where it happened. */
    public static void reportError(String error, module.GameApp app, String device, String version) {
        if (module.game.network != null) {
            module.game.network.send(new Message(Message.ERROR_REPORT_REQ).writeUTF(error).writeUTF(device).writeUTF(version), false);
        }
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
