package unnamed;

/** The owner of the hot-key menus. */
public final class MenuManager {
}
