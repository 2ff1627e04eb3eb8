package unnamed;

/** Anything in the scene that has a name and moves. */
public class Creature extends Entity {

    protected String name = "";
    private final ChatLog chat = new ChatLog();

    public String getName() {
        return name;
    }

    /** The notice lines about the creature. */
    public ChatLog getChat() {
        return chat;
    }
}
