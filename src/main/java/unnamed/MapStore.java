package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * The world and the map the player is on, from data file 5: each map's name and size, the ways
 * between maps, and the images each map (and the world) needs.
 */
public final class MapStore {

    /** A map of the world. */
    public static final class Map {

        public final int id;
        public final String name;
        public final int width;
        public final int height;
        /** Whether it is a town, where only some skills may be used. */
        public final boolean town;

        Map(int id, String name, int width, int height, boolean town) {
            this.id = id;
            this.name = name;
            this.width = width;
            this.height = height;
            this.town = town;
        }
    }

    /** A way from one map to another. */
    public static final class Link {

        public final int map;
        public final int x;
        public final int y;
        public final int toMap;
        public final int toX;
        public final int toY;

        Link(int[] v) {
            map = v[0];
            x = v[1];
            y = v[2];
            toMap = v[3];
            toX = v[4];
            toY = v[5];
        }
    }

    /** The obstacles of the current map, as the server sends them: convex polygons. */
    public static final class Collision {

        private final Vector polygons = new Vector();

        /** Type 0 adds the polygon, 1 takes away the one with the same corners. */
        public void modify(byte type, short[] xs, short[] ys) {
            if (type == 0) {
                polygons.addElement(new short[][] {xs, ys});
            }
            for (int i = polygons.size() - 1; type == 1 && i >= 0; i--) {
                short[][] p = (short[][]) polygons.elementAt(i);
                boolean same = p[0].length == xs.length;
                for (int j = 0; same && j < xs.length; j++) {
                    same = p[0][j] == xs[j] && p[1][j] == ys[j];
                }
                if (same) {
                    polygons.removeElementAt(i);
                }
            }
        }

        public boolean contains(int x, int y) {
            for (int i = 0; i < polygons.size(); i++) {
                short[][] p = (short[][]) polygons.elementAt(i);
                if (AutoAttacker.containsPoint(p[0], p[1], x, y, true)) {
                    return true;
                }
            }
            return false;
        }

        /** Whether no obstacle's edge crosses the line from x1, y1 to x2, y2. */
        public boolean isVisible(short x1, short y1, short x2, short y2) {
            for (int i = 0; i < polygons.size(); i++) {
                short[][] p = (short[][]) polygons.elementAt(i);
                for (int j = 0; j < p[0].length; j++) {
                    int k = (j + 1) % p[0].length;
                    if (AutoAttacker.segmentIntersection(x1, y1, x2, y2, p[0][j], p[1][j], p[0][k], p[1][k], (short) 0) != null) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public final Collision collision = new Collision();
    private final Vector maps = new Vector();
    private final Vector links = new Vector();
    /** The images (type, id) of the world and of the current map, as data lines. */
    private final Vector images = new Vector();
    private int current;
    private boolean worldLoaded;

    /** Makes the map current; the obstacles of the last one go. */
    public synchronized void setCurrent(int mapId) {
        current = mapId;
        collision.polygons.removeAllElements();
    }

    public synchronized int getCurrent() {
        return current;
    }

    public synchronized Map getMap(int id) {
        for (int i = 0; i < maps.size(); i++) {
            Map m = (Map) maps.elementAt(i);
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    public synchronized Vector getLinks() {
        return links;
    }

    public synchronized Vector getMaps() {
        return maps;
    }

    /** The links to take, in order, from map from to map to; null when none lead there. */
    public synchronized Vector route(int from, int to) {
        Vector paths = new Vector();
        paths.addElement(new Vector());
        Vector reached = new Vector();
        reached.addElement(new Integer(from));
        for (int i = 0; i < paths.size(); i++) {
            Vector path = (Vector) paths.elementAt(i);
            int at = path.isEmpty() ? from : ((Link) path.lastElement()).toMap;
            if (at == to) {
                return path;
            }
            for (int j = 0; j < links.size(); j++) {
                Link link = (Link) links.elementAt(j);
                if (link.map == at && !reached.contains(new Integer(link.toMap))) {
                    reached.addElement(new Integer(link.toMap));
                    Vector longer = new Vector();
                    for (int k = 0; k < path.size(); k++) {
                        longer.addElement(path.elementAt(k));
                    }
                    longer.addElement(link);
                    paths.addElement(longer);
                }
            }
        }
        return null;
    }

    public boolean isWorldLoaded() {
        return worldLoaded;
    }

    /** The name of the current map. */
    public String getName() {
        Map map = getMap(getCurrent());
        return map == null ? "" : map.name;
    }

    public boolean isTown() {
        Map map = getMap(getCurrent());
        return map != null && map.town;
    }

    public int getTileWidth() {
        return 16;
    }

    public int getTileHeight() {
        return 16;
    }

    /**
     * Reads data file 5: with world, the maps, their links, the world's images, the game-data
     * tables (into reader) and the cooldowns of the usable articles (into GameState's rules);
     * without it, the images of the current map.
     */
    public synchronized void load(GameData reader, byte[] data, boolean world) throws UnsupportedEncodingException {
        String[] lines = ChoiceDialog.parseSections(new String(data, "UTF-8"), "\n");
        Vector cooldowns = new Vector();
        if (!world) {
            for (int i = images.size() - 1; i >= 0; i--) {
                if (((int[]) images.elementAt(i))[4] != 0) {
                    images.removeElementAt(i);
                }
            }
        }
        for (int i = 0; i < lines.length; i++) {
            String[] f = ChoiceDialog.parseSections(lines[i].trim(), " ");
            if (world && f[0].equals("map")) {
                maps.addElement(new Map(Integer.parseInt(f[1]), f[2].replace('_', ' '), Integer.parseInt(f[3]), Integer.parseInt(f[4]),
                        f[5].equals("1")));
            } else if (world && f[0].equals("link")) {
                links.addElement(new Link(numbers(f)));
            } else if (world && f[0].equals("table")) {
                int[] v = numbers(f);
                GameData.Table table = reader.getTable(v[0]);
                table.values = new int[v.length - 1];
                System.arraycopy(v, 1, table.values, 0, table.values.length);
            } else if (world && f[0].equals("cooldown")) {
                Cooldown cooldown = new Cooldown();
                cooldown.name = f[1];
                cooldown.duration = Long.parseLong(f[2]);
                cooldowns.addElement(cooldown);
            } else if (f[0].equals("image")) {
                int[] image = numbers(f);
                if (world == (image[4] == 0) && (world || image[4] == current)) {
                    images.addElement(image);
                }
            }
        }
        if (world) {
            Cooldown[] items = new Cooldown[cooldowns.size()];
            cooldowns.copyInto(items);
            GameState.getInstance().rules.setItems(items);
            worldLoaded = true;
        }
    }

    private static int[] numbers(String[] fields) {
        int[] v = new int[fields.length - 1];
        for (int i = 0; i < v.length; i++) {
            v[i] = Integer.parseInt(fields[i + 1]);
        }
        return v;
    }

    /** The ids of the images of a type that the store lists: {type, id, width, height, map}. */
    public synchronized int[][] getImages(int type) {
        Vector found = new Vector();
        for (int i = 0; i < images.size(); i++) {
            if (((int[]) images.elementAt(i))[0] == type) {
                found.addElement(images.elementAt(i));
            }
        }
        int[][] result = new int[found.size()][];
        found.copyInto(result);
        return result;
    }
}
