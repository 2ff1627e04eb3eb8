package unnamed;

/** One function an NPC offers. */
public class NpcFunction {
}
