package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The chat log of the current channel, the item ("/-1") and the mission ("/-2") of a line named in
 * it: UP and DOWN pick a line (the newest first), FIRE hands the view to its window.
 */
public final class ChatView extends Event {

    private final EventHandler owner;

    public ChatView(int x, int y, int width, int height, EventHandler owner, ClientConnection connection) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.owner = owner;
        this.focusable = true;
    }

    protected boolean handleKey(long keys, int gameAction) {
        Vector lines = GameState.getInstance().getLines();
        boolean pressed = (keys >> 32) != 0;
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            if (pressed && lines.size() > 0) {
                // Without a line picked, either key picks the newest.
                int selected = lines.indexOf(GameState.getInstance().getChatTarget());
                selected = selected < 0 ? lines.size() - 1 : selected + (gameAction == Canvas.DOWN ? 1 : -1);
                GameState.getInstance().select((ChatState) lines.elementAt(Math.max(0, Math.min(lines.size() - 1, selected))));
            }
            return lines.size() > 0;
        }
        if (gameAction == Canvas.FIRE) {
            return fire(keys, owner);
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        Vector lines = GameState.getInstance().getLines();
        int selected = lines.indexOf(GameState.getInstance().getChatTarget());
        g.setFont(Fonts.font);
        int rows = Math.max(1, height / Fonts.lineHeight);
        // Each line wraps at the width: as many of the newest lines as fit, from the picked one
        // when it is older than those.
        int first = lines.size();
        int used = 0;
        while (first > 0 && (used += wrap(lines, first - 1).length) <= rows) {
            first--;
        }
        // The newest line shows even when it alone is taller than the view.
        first = Math.max(0, Math.min(first, lines.size() - 1));
        if (selected >= 0 && selected < first) {
            first = selected;
        }
        for (int i = first, y = 0; i < lines.size() && y < height; i++) {
            String[] parts = wrap(lines, i);
            if (i == selected) {
                g.setColor(0x8C5A1E);
                g.fillRect(0, y, width, parts.length * Fonts.lineHeight);
            }
            g.setColor(0xFFFFFF);
            for (int j = 0; j < parts.length; j++, y += Fonts.lineHeight) {
                g.drawString(parts[j], 2, y, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /** The rows of the line at index, its sender first. */
    private String[] wrap(Vector lines, int index) {
        ChatState line = (ChatState) lines.elementAt(index);
        String text = replaceMarkers(replaceMarkers(line.getMessage(), "/-1", line.getItemRef().getName()), "/-2", line.getMissionRef().getName());
        return TextPane.split(line.getSenderName() + ": " + text, width - 4, Fonts.font);
    }

    /** The text with each marker in it replaced by the name in brackets. */
    private static String replaceMarkers(String text, String marker, String name) {
        String[] parts = ChoiceDialog.parseSections(text, marker);
        StringBuffer shown = new StringBuffer(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            shown.append('[').append(name).append(']').append(parts[i]);
        }
        return shown.toString();
    }
}
