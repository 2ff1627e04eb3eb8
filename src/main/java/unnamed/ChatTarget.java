package unnamed;

/** A task entry of the player. */
public class ChatTarget {
}
