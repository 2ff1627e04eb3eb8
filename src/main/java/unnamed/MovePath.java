package unnamed;

/** A movement path: its speed (pixels a second), the points it goes through and the lengths between them. */
public final class MovePath {

    final int speed;
    final short[] lengths;
    final short[] xs;
    final short[] ys;

    public MovePath(long arrival, int speed, short[] lengths, short[] xs, short[] ys) {
        this.speed = speed;
        this.lengths = lengths;
        this.xs = xs;
        this.ys = ys;
    }

    /** A straight path from x, y to toX, toY started now. */
    static MovePath line(int x, int y, int toX, int toY, int speed) {
        int dx = toX - x, dy = toY - y;
        short length = (short) Math.sqrt(dx * dx + dy * dy);
        return new MovePath(0, speed, new short[] {length}, new short[] {(short) x, (short) toX}, new short[] {(short) y, (short) toY});
    }
}
