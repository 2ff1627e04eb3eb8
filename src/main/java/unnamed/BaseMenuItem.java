package unnamed;

/** A hot-key slot that runs a menu action. */
public abstract class BaseMenuItem extends Slot {
}
