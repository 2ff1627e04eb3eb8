package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Loads the game's images. Images received from the server are kept in the phone's record store
 * "images" (a record: type, id, then the PNG), so that they are asked for once; what the phone does
 * not hold is a blank placeholder.
 */
public final class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();
    private static final String STORE = "images";
    /** The record of each image held, by type << 16 | id. */
    private Hashtable held;

    /** Loads the image an item is drawn with. */
    public void load(WornItem item, boolean now) {
        if (item.image == null) {
            item.image = load("/item/" + item.id + ".png", 8, 24);
        }
    }

    /** The image at path, or a blank 16-pixel one when the phone does not hold it. */
    public static Image load(String path) {
        return load(path, 16, 16);
    }

    static Image load(String path, int width, int height) {
        try {
            InputStream in = ImageLoader.class.getResourceAsStream(path);
            if (in != null) {
                return Image.createImage(in);
            }
        } catch (IOException e) {
            GameUtil.logError(e, path);
        }
        return Image.createImage(width, height);
    }

    /** Reads which images the phone holds. */
    public synchronized void prepare(Progress progress) {
        if (held != null) {
            return;
        }
        held = new Hashtable();
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                RecordEnumeration records = store.enumerateRecords(null, null, false);
                while (records.hasNextElement()) {
                    int id = records.nextRecordId();
                    byte[] r = store.getRecord(id);
                    held.put(new Integer(key(r[0], ((r[1] & 0xFF) << 8) | (r[2] & 0xFF))), new Integer(id));
                    if (progress != null) {
                        progress.advance();
                    }
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            GameUtil.logError(e, STORE);
        }
    }

    private static int key(int type, int id) {
        return (type & 0xFF) << 16 | (id & 0xFFFF);
    }

    /** The ids of the current map's tile images (type 7) that the phone does not hold. */
    public short[] checkImages(MapStore map, Progress progress) {
        return missing(map.getImages(7));
    }

    /** The ids of the feature images, of the world (108) or of the current map (8), not held. */
    public short[] checkImageFeatures(MapStore map, boolean world, Progress progress) {
        return missing(map.getImages(world ? 108 : 8));
    }

    /** The ids of the world's map images (type 107) that the phone does not hold. */
    public short[] checkMaps(MapStore world) {
        return missing(world.getImages(107));
    }

    private synchronized short[] missing(int[][] images) {
        prepare(null);
        Vector ids = new Vector();
        for (int i = 0; i < images.length; i++) {
            if (!held.containsKey(new Integer(key(images[i][0], images[i][1])))) {
                ids.addElement(new Integer(images[i][1]));
            }
        }
        short[] result = new short[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) ((Integer) ids.elementAt(i)).intValue();
        }
        return result;
    }

    /** Keeps an image received from the server. */
    public synchronized void store(byte type, short id, byte[] png) {
        prepare(null);
        byte[] record = new byte[png.length + 3];
        record[0] = type;
        record[1] = (byte) (id >> 8);
        record[2] = (byte) id;
        System.arraycopy(png, 0, record, 3, png.length);
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                held.put(new Integer(key(type, id)), new Integer(store.addRecord(record, 0, record.length)));
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            GameUtil.logError(e, STORE);
        }
    }

    /** An image the phone holds, or null. */
    public synchronized Image loadImage(int type, int id) {
        prepare(null);
        Integer record = (Integer) held.get(new Integer(key(type, id)));
        if (record == null) {
            return null;
        }
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            try {
                byte[] r = store.getRecord(record.intValue());
                return Image.createImage(r, 3, r.length - 3);
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            GameUtil.logError(e, STORE);
            return null;
        }
    }

    /** The picture of the world map, when the phone holds it. */
    public Image loadWorldImage(MapStore world) {
        int[][] maps = world.getImages(107);
        Image image = maps.length > 0 ? loadImage(107, maps[0][1]) : null;
        return image != null ? image : Image.createImage(160, 120);
    }

    /** Draws frame number frame of a strip of square frames, its top left corner at x, y. */
    public static void draw(Image strip, Graphics g, int x, int y, int frame) {
        int size = strip.getHeight();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        clipArea(g, cx, cy, cw, ch, x, y, size, size);
        g.drawImage(strip, x - frame * size, y, Graphics.LEFT | Graphics.TOP);
        g.setClip(cx, cy, cw, ch);
    }

    /** Narrows the clip (cx, cy, cw, ch) of g to its overlap with the area x, y, w, h. */
    public static void clipArea(Graphics g, int cx, int cy, int cw, int ch, int x, int y, int w, int h) {
        int left = Math.max(cx, x), top = Math.max(cy, y);
        int right = Math.min(cx + cw, x + w), bottom = Math.min(cy + ch, y + h);
        g.setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }
}
