package unnamed;

/** A monster in the scene, as the server sends it. */
public class MonsterInfo extends Npc {

    public MonsterInfo(int id, String name, int x, int y, int hp) {
        this.id = id;
        this.name = name;
        this.hostile = true;
        setPosition(x, y);
        setHp(hp);
    }
}
