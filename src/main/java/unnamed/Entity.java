package unnamed;

/** Anything placed in the scene. */
public class Entity {

    protected int id;

    public int getId() {
        return id;
    }
}
