/*
 * Mutable holder for one chat line or draft. The connection's readChat fills every field. The two
 * Ref objects are made once and edited in place, never replaced.
 */
package unnamed;

/** One chat message: the draft being written, or a line received. */
public final class ChatState {

    private int channel;
    /**
     * The strings start empty, not null, so a fresh draft can be shown or appended to at once.
     */
    private String message = "";
    private String recipient = "";
    /**
     * A long here, while targetId is an int; readChat copies this into targetId with a narrowing
     * cast.
     */
    private long senderId;
    private String senderName = "";
    private String senderTitle = "";
    /**
     * readChat fills this from senderId, so a received line targets its sender.
     */
    private int targetId;
    private String targetName = "";
    private int campId;
    /**
     * Stored as received; nothing here converts it.
     */
    private long time;
    /**
     * Final and owned by this state: callers change the item through the Ref's setters, never by
     * swapping the reference.
     */
    private final Ref itemRef = new Ref();
    /**
     * The same rule holds as for the item: it is changed in place through getMissionRef.
     */
    private final Ref missionRef = new Ref();

    /** A reference in a chat line: an item ("/-1") or a mission ("/-2"). */
    public static final class Ref {

        private long id;
        /**
         * Empty until set, so a line without an item shows empty brackets where its marker stands.
         */
        private String name = "";

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderTitle() {
        return senderTitle;
    }

    public void setSenderTitle(String senderTitle) {
        this.senderTitle = senderTitle;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The item the line carries. */
    public Ref getItemRef() {
        return itemRef;
    }

    /** The mission the line carries. */
    public Ref getMissionRef() {
        return missionRef;
    }
}
