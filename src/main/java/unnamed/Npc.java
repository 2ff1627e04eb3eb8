package unnamed;

/** A creature of the world that is not a player: an NPC or a monster. */
public class Npc extends Creature {

    /** Whether it is a monster, which can be fought. */
    public boolean hostile;

    /** Its cast pose; the scene draws none. */
    public void setPose(byte pose) {
    }
}
