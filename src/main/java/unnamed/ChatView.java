package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The chat log of the current channel: UP and DOWN pick a line, FIRE hands the view to its window. */
public final class ChatView extends Event {

    private final EventHandler owner;
    private int selected = -1;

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
        if (gameAction == 1 || gameAction == 6) {
            if (pressed && lines.size() > 0) {
                selected = Math.max(0, Math.min(lines.size() - 1, selected + (gameAction == 6 ? 1 : -1)));
                GameState.getInstance().select((ChatState) lines.elementAt(selected));
            }
            return lines.size() > 0;
        }
        if (gameAction == 8) {
            return fire(keys, owner);
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        Vector lines = GameState.getInstance().getLines();
        g.setFont(Fonts.font);
        int rows = Math.max(1, height / Fonts.lineHeight);
        int first = Math.max(0, Math.max(selected, lines.size() - 1) - rows + 1);
        for (int i = first, y = 0; i < lines.size() && y < height; i++, y += Fonts.lineHeight) {
            ChatState line = (ChatState) lines.elementAt(i);
            if (i == selected) {
                g.setColor(0x8C5A1E);
                g.fillRect(0, y, width, Fonts.lineHeight);
            }
            g.setColor(0xFFFFFF);
            g.drawString(line.getSenderName() + ": " + line.getMessage(), 2, y, Graphics.LEFT | Graphics.TOP);
        }
    }
}
