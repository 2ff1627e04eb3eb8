package unnamed;

/** Anything in the scene that has a name and moves. */
public class Creature extends Entity {

    protected String name = "";

    public String getName() {
        return name;
    }
}
