package unnamed;

/** The description of an article or a skill, as the server sends it. */
public final class ArticleDescription {

    private final String text;

    public ArticleDescription(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
