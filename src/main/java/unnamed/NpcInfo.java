package unnamed;

/** An NPC in the scene, as the server sends it. */
public class NpcInfo {
}
