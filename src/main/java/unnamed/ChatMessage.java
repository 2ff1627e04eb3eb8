package unnamed;

/** A coloured notice line shown over the scene. */
public class ChatMessage {

    public final String text;
    public final int color;

    public ChatMessage(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
