package unnamed;

import java.util.Vector;

/** The creatures around the player, as the server last described them. */
public final class PlayerRegistry {

    private final Vector entities = new Vector();

    public Entity find(int id) {
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.elementAt(i);
            if (e.getId() == id) {
                return e;
            }
        }
        return null;
    }

    public Vector getEntities() {
        return entities;
    }
}
