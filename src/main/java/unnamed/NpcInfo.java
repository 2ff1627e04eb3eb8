package unnamed;

/** An NPC in the scene, as the server sends it. */
public class NpcInfo extends Npc {

    public NpcInfo(int id, String name, int x, int y) {
        this.id = id;
        this.name = name;
        setPosition(x, y);
    }
}
