package unnamed;

/** Something lying in the scene: a drop. */
public class SceneObject extends Entity {

    public final String name;

    public SceneObject(int id, String name, int x, int y) {
        this.id = id;
        this.name = name;
        setPosition(x, y);
    }
}
