package unnamed;

import java.util.Hashtable;

/** The descriptions of articles and skills received from the server, by article (or skill). */
public final class ArticleCache {

    public static final Hashtable cache = new Hashtable();
}
