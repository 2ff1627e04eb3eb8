package unnamed;

/** One reputation row. */
public class ItemEntry {
}
