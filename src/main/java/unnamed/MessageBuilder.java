package unnamed;

/** Builds the requests of the client, one method for each; see Message for the wire. */
public final class MessageBuilder {

    /** HELLO: the first message on a new link. */
    static Message hello(int serverId, String versionName) {
        return new Message(Message.HELLO_REQ).writeInt(serverId).writeUTF(versionName);
    }

    /** USER_LOGIN */
    public static Message build(int productId, String account, String password) {
        return new Message(Message.USER_LOGIN_REQ).writeInt(productId).writeUTF(account).writeUTF(password);
    }

    /** GET_SERVER */
    public static Message build(int productId, String account, String password, String loginKey) {
        return new Message(Message.GET_SERVER_REQ).writeInt(productId).writeUTF(account).writeUTF(password).writeUTF(loginKey);
    }

    /** PASSPORT_REGISTER */
    public static Message buildRegister(String account, String password, boolean auto, int productId, String extraInfo,
                                        String device, String versionTag, String buildTag, int routeId) {
        return new Message(Message.PASSPORT_REGISTER_REQ).writeUTF(account).writeUTF(password).writeBoolean(auto)
                .writeInt(productId).writeUTF(extraInfo).writeUTF(device).writeUTF(versionTag).writeUTF(buildTag)
                .writeInt(routeId);
    }

    /** USER_UPDATE_PASSWORD */
    public static Message change(int productId, String account, String oldPassword, String newPassword) {
        return new Message(Message.USER_UPDATE_PASSWORD_REQ).writeInt(productId).writeUTF(account).writeUTF(oldPassword)
                .writeUTF(newPassword);
    }

    /** The log-in to the game server chosen with setServer. */
    public static Message buildWithOffset(String account, String password, String loginKey) {
        return new Message(Message.GAME_LOGIN_REQ).writeUTF(account).writeUTF(password).writeUTF(loginKey);
    }

    /** QUERY_PLAYER: the characters of the account. */
    public static Message build(String account, String loginKey) {
        return new Message(Message.QUERY_PLAYER_REQ).writeUTF(account).writeUTF(loginKey);
    }

    /** PLAYER_ENTER: enter the game with a character. */
    public static Message buildEnter(String characterName, String loginKey) {
        return new Message(Message.PLAYER_ENTER_REQ).writeUTF(characterName).writeUTF(loginKey);
    }

    /** CREATE_PLAYER; camp counts from 1. */
    public static Message build(String name, byte gender, byte role, byte camp, boolean auto, int routeId) {
        return new Message(Message.CREATE_PLAYER_REQ).writeUTF(name).writeByte(gender).writeByte(role).writeByte(camp)
                .writeBoolean(auto).writeInt(routeId);
    }

    /** REMOVE_PLAYER */
    public static Message build(String account, String password, byte[] data, int playerId) {
        return new Message(Message.REMOVE_PLAYER_REQ).writeUTF(account).writeUTF(password).writeBytes(data)
                .writeInt(playerId);
    }

    /** The view: scale and the size of the area seen. */
    public static Message buildAt(int scale, int width, int height) {
        return new Message(Message.VIEW_SIZE_REQ).writeInt(scale).writeInt(width).writeInt(height);
    }

    /** SMS_BIND: 0 binds the phone to the account, 2 recovers the password. */
    public static Message build(byte operation, String account, String password) {
        return new Message(Message.SMS_BIND_REQ).writeByte(operation).writeUTF(account).writeUTF(password);
    }

    /** GET_BIND_PHONE: the phone bound to the account. */
    public static Message buildRecover(String account, String password) {
        return new Message(Message.GET_BIND_PHONE_REQ).writeUTF(account).writeUTF(password);
    }

    /** Records an SMS sent for a charge. */
    public static Message create(int type, int extraId, String text, String number, String senderName) {
        return new Message(Message.SMS_CHARGE_REQ).writeInt(type).writeInt(extraId).writeUTF(text).writeUTF(number)
                .writeUTF(senderName);
    }

    /** HEARTBEAT_CHECK */
    public static Message build(long key, short interval) {
        return new Message(Message.HEARTBEAT_CHECK_REQ).writeLong(key).writeShort(interval);
    }

    /** The answer to ACTIVE_TEST. */
    public static Message build(int sequence) {
        return new Message(Message.ACTIVE_TEST_RES).writeInt(sequence);
    }

    /** The answer to TIME_SYNC. */
    public static Message build(int sequence, long delay) {
        return new Message(Message.TIME_SYNC_RES).writeInt(sequence).writeLong(delay);
    }
}
