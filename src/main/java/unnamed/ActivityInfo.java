package unnamed;

/** An activity of the game, as the server lists it. */
public class ActivityInfo {
}
