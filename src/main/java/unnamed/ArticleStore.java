package unnamed;

import java.util.Hashtable;

/** Every article definition the client has received, by id. */
public final class ArticleStore {

    public static final ArticleStore instance = new ArticleStore();
    private final Hashtable articles = new Hashtable();

    /** The article, or null when it is unknown. */
    public Article get(long id) {
        return (Article) articles.get(new Long(id));
    }

    public void put(Article article) {
        articles.put(new Long(article.getId()), article);
    }
}
