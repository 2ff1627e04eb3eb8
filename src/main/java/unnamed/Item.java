package unnamed;

/** Equipment. */
public class Item extends Article {
}
