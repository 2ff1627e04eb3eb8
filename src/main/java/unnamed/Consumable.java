package unnamed;

/** A usable item. */
public class Consumable extends Article {
}
