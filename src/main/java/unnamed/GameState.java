package unnamed;

import java.util.Vector;

/** The in-game state of the client: the chat (draft, log, channels), lists shown by windows, rules. */
public final class GameState {

    private static final GameState instance = new GameState();
    /** The chat channels, as the tab strip numbers them. */
    public static int[] channelIds = {1, 2, 3, 4, 5, 6, 7};

    public final CooldownManager rules = new CooldownManager();
    /** The reputation rows, and the titles, that the character sheet shows. */
    public ReputeEntry[] reputes;
    public HonorInfo[] honors;
    public String lastTargetName = "";

    private final ChatState draft = new ChatState();
    private final Vector lines = new Vector();
    private final boolean[] open = {true, true, true, true, true, true, true};
    private int channel;
    private ChatState selected;

    public static GameState getInstance() {
        return instance;
    }

    public ChatState getChatState() {
        return draft;
    }

    public int getChannelIndex() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
        selected = null;
    }

    public void nextChannel() {
        setChannel((channel + 1) % open.length);
    }

    public void prevChannel() {
        setChannel((channel + open.length - 1) % open.length);
    }

    public boolean isChannelOpen() {
        return open[channel];
    }

    public void setChannelOpen(int channel, boolean on) {
        open[channel] = on;
    }

    /** Adds a line of the system channel. */
    public void announcement(String text) {
        ChatState line = new ChatState();
        line.setChannel(6);
        line.setSenderName("H\u1ec7 th\u1ed1ng");
        line.setMessage(text);
        addLine(line);
    }

    public void addLine(ChatState line) {
        lines.addElement(line);
    }

    /** The lines of the current channel (the system channel gets every system line); none while it is closed. */
    public Vector getLines() {
        Vector shown = new Vector();
        for (int i = 0; open[channel] && i < lines.size(); i++) {
            ChatState line = (ChatState) lines.elementAt(i);
            if (line.getChannel() == channel) {
                shown.addElement(line);
            }
        }
        return shown;
    }

    /** The line picked in the chat view, or null. */
    public ChatState getChatTarget() {
        return selected;
    }

    public void select(ChatState line) {
        selected = line;
    }

    /** 0 without a picked line, 1 with one. */
    public int getChatType() {
        return selected == null ? 0 : 1;
    }

    public ChatState.Ref getArticleRef() {
        return selected == null ? new ChatState.Ref() : selected.getItemRef();
    }

    public ChatState.Ref getMissionRef() {
        return selected == null ? new ChatState.Ref() : selected.getMissionRef();
    }

    public int getOwnerId() {
        return selected == null ? 0 : (int) selected.getSenderId();
    }

    public String getOwnerName() {
        return selected == null ? "" : selected.getSenderName();
    }

    /** The sockets of the equipment last asked about, each with its gem, as lines of the inlay list. */
    private final Vector gems = new Vector();

    public Vector getGems() {
        return gems;
    }
}
