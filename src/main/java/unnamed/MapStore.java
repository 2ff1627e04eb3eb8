package unnamed;

/** The world's maps, or one map: names, sizes in tiles, links, the images each map needs. */
public final class MapStore {

    private String name = "";
    private int tileWidth = 16;
    private int tileHeight = 16;

    public String getName() {
        return name;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }
}
