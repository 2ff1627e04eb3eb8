package unnamed;

/** An attachment of a chat message. */
public class ChatAttachment {
}
