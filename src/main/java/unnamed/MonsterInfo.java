package unnamed;

/** A monster in the scene, as the server sends it. */
public class MonsterInfo {
}
