package unnamed;

/** A request the character makes of the world, as talking to an NPC: seven numbers. */
public final class PacketRequest {

    private final int[] values;

    public PacketRequest(int kind, int target, int value, int mode, int range, int x, int y) {
        values = new int[] {kind, target, value, mode, range, x, y};
    }

    Message toMessage() {
        Message message = new Message(Message.ACTION_REQ);
        for (int i = 0; i < values.length; i++) {
            message.writeInt(values[i]);
        }
        return message;
    }
}
