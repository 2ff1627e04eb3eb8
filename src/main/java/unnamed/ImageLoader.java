package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Loads the game's images; what the phone does not hold is a blank placeholder. */
public final class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    /** Loads the image an item is drawn with. */
    public void load(Item2 item, boolean now) {
        if (item.image == null) {
            item.image = load("/item/" + item.id + ".png", 8, 24);
        }
    }

    /** The image at path, or a blank 16-pixel one when the phone does not hold it. */
    public static Image load(String path) {
        return load(path, 16, 16);
    }

    /** Draws frame number frame of a strip of square frames, its top left corner at x, y. */
    public static void draw(Image strip, Graphics g, int x, int y, int frame) {
        int size = strip.getHeight();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        clipArea(g, cx, cy, cw, ch, x, y, size, size);
        g.drawImage(strip, x - frame * size, y, Graphics.LEFT | Graphics.TOP);
        g.setClip(cx, cy, cw, ch);
    }

    /** The picture of the world map. */
    public Image loadWorldImage(MapStore world) {
        return load("/world.png", 160, 120);
    }

    static Image load(String path, int width, int height) {
        try {
            InputStream in = ImageLoader.class.getResourceAsStream(path);
            if (in != null) {
                return Image.createImage(in);
            }
        } catch (java.io.IOException e) {
            GameUtil.logError(e, path);
        }
        return Image.createImage(width, height);
    }

    /** Narrows the clip (cx, cy, cw, ch) of g to its overlap with the area x, y, w, h. */
    public static void clipArea(Graphics g, int cx, int cy, int cw, int ch, int x, int y, int w, int h) {
        int left = Math.max(cx, x), top = Math.max(cy, y);
        int right = Math.min(cx + cw, x + w), bottom = Math.min(cy + ch, y + h);
        g.setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }
}
