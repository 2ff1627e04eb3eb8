package unnamed;

/** One slot of the bag. */
public class KnapsackSlot {
}
