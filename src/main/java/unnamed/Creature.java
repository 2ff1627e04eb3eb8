package unnamed;

/** Anything in the scene that has a name and moves; it walks along its path, if it has one. */
public class Creature extends Entity {

    /** Walking speed, in pixels a second. */
    static final int SPEED = 64;

    protected String name = "";
    private final ChatLog chat = new ChatLog();
    private MovePath path;
    private long pathStart;
    private int hp = 1;
    /** The creature's casts: the one running, the one waiting and those cooling down. */
    public final SkillCaster skillCast = new SkillCaster(this);

    public String getName() {
        return name;
    }

    /** The notice lines about the creature. */
    public ChatLog getChat() {
        return chat;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public boolean isDead() {
        return getHp() <= 0;
    }

    /** The path being walked, or null. */
    public MovePath getPath() {
        return path;
    }

    /** Starts walking along the path. */
    public void walkAlong(MovePath path) {
        this.path = path;
        this.pathStart = System.currentTimeMillis();
    }

    /** Walks straight to x, y. */
    public void walkTo(int x, int y) {
        walkAlong(MovePath.line(this.x, this.y, x, y, SPEED));
    }

    /** Its animation (2 casting); the scene draws none. */
    public void setAnimation(byte animation) {
    }

    /** Moves to where the path has brought the creature by the time now. */
    public void step(long now) {
        if (path == null) {
            return;
        }
        int travelled = (int) ((now - pathStart) * path.speed / 1000);
        for (int i = 0; i < path.lengths.length; i++) {
            if (travelled < path.lengths[i]) {
                x = (short) (path.xs[i] + (path.xs[i + 1] - path.xs[i]) * travelled / path.lengths[i]);
                y = (short) (path.ys[i] + (path.ys[i + 1] - path.ys[i]) * travelled / path.lengths[i]);
                return;
            }
            travelled -= path.lengths[i];
        }
        x = path.xs[path.xs.length - 1];
        y = path.ys[path.ys.length - 1];
        path = null;
    }
}
