package unnamed;

/** One chat message. */
public class ChatState {
}
