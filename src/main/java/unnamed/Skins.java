package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The window skin: its image and the frames cut from it. */
public final class Skins {

    private static final Skins skins = new Skins();
    private final Image image = ImageLoader.load("/ui/skin.png", 16, 16);

    public static Skins get() {
        return skins;
    }

    public Image getImage() {
        return image;
    }

    /** The frame at row, column of the skin image. */
    public Frame getFrame(Image skin, int row, int column) {
        return new Frame(0xFFE080);
    }

    public static final class Frame {

        private final int color;

        Frame(int color) {
            this.color = color;
        }

        public void draw(int x, int y, int width, int height, Graphics g) {
            g.setColor(color);
            g.drawRect(x + 1, y + 1, width - 2, height - 2);
        }
    }
}
