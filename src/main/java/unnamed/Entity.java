package unnamed;

/** Anything placed in the scene, at x, y in pixels of its map. */
public class Entity {

    protected int id;
    protected short x;
    protected short y;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public short getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
    }

    /** Turns toward x, y, as a caster does to its target; the scene draws no facing. */
    public void turnTo(int x, int y) {
    }
}
