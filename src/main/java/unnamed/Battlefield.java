package unnamed;

/** One battlefield of the list. */
public class Battlefield {
}
