package unnamed;

/** A part of a chat message. */
public class ChatMessage {
}
