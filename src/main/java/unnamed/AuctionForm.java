package unnamed;

/** The bag row chosen to go up for auction. */
public final class AuctionForm {

    public static Entry entry;
    public static Article article;
    public static int index;
}
