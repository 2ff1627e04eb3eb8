package unnamed;

/** The article chosen for repair at an NPC. */
public final class RepairTarget {

    public static long articleId;
}
