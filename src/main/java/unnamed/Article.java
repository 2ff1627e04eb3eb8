package unnamed;

/** An item definition. */
public class Article {
}
