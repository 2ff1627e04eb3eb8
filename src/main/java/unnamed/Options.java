package unnamed;

/** Sound settings. */
public final class Options {

    public static boolean musicOn;
}
