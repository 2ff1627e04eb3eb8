package unnamed;

import javax.microedition.lcdui.Graphics;

/** Draws a character as a plain figure standing on x, y; the appearance bytes pick its colours. */
public final class AvatarRenderer {

    public static void draw(byte[] appearance, int variant, int x, int y, Graphics g) {
        int tint = appearance.length > 2 ? (appearance[0] * 0x1F0000 + appearance[1] * 0x1F00 + appearance[2] * 0x1F) & 0xFFFFFF : 0x808080;
        g.setColor(0xF0C8A0);
        g.fillArc(x - 5, y - 38, 10, 10, 0, 360);
        g.setColor(tint | 0x404040);
        g.fillRect(x - 6, y - 28, 12, 16);
        g.setColor(variant == 1 ? 0xC04080 : 0x4060C0);
        g.fillRect(x - 5, y - 12, 4, 12);
        g.fillRect(x + 1, y - 12, 4, 12);
    }
}
