/*
 * Builds one outgoing message by appending big-endian fields to a byte buffer through chained
 * write calls, then wraps them with toFrame into a length and type header. The static read methods
 * do the reverse on a DataInputStream: readFrame splits off one frame's type and body, and the
 * array readers each take an int count followed by that many elements, which is the form the array
 * writers here produce. The order of write calls is the only field layout, so a sender and the
 * matching reader must list the fields in the same order. The constants name the message types and
 * sit in numbered groups by game feature.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the wire: on the wire an int length, a short type, then the fields written with
 * DataOutputStream in the order of the callback's (or the request's) parameters. The types are
 * named after the callbacks (USER_LOGIN_RES for onUserLoginRes); a request is the _REQ of its reply.
 */
public final class Message {

    public static final short ERROR = 0;
    /**
     * From 33 onward this first run holds only requests, whose replies sit in the groups below,
     * e.g. QUERY_ARTICLE_INFO_REQ 33 with QUERY_ARTICLE_INFO_RES 305, MAIL_LIST_REQ 39 with
     * MAIL_LIST_RES 504, GANG_CREATE_REQ 79 with GANG_CREATE_RES 600.
     */
    public static final short HELLO_REQ = 1;
    public static final short USER_LOGIN_REQ = 2;
    public static final short USER_LOGIN_RES = 3;
    public static final short GET_SERVER_REQ = 4;
    public static final short GET_SERVER_RES = 5;
    public static final short PASSPORT_REGISTER_REQ = 6;
    public static final short PASSPORT_REGISTER_RES = 7;
    public static final short USER_UPDATE_PASSWORD_REQ = 8;
    public static final short USER_UPDATE_PASSWORD_RES = 9;
    public static final short GAME_LOGIN_REQ = 10;
    public static final short QUERY_PLAYER_REQ = 11;
    public static final short QUERY_PLAYER_RES = 12;
    public static final short CREATE_PLAYER_REQ = 13;
    public static final short CREATE_PLAYER_RES = 14;
    public static final short REMOVE_PLAYER_REQ = 15;
    public static final short REMOVE_PLAYER_RES = 16;
    public static final short PLAYER_ENTER_REQ = 17;
    public static final short PLAYER_ENTER_RES = 18;
    public static final short VIEW_SIZE_REQ = 19;
    public static final short SMS_BIND_REQ = 20;
    public static final short SMS_BIND_RES = 21;
    public static final short GET_BIND_PHONE_REQ = 22;
    public static final short GET_BIND_PHONE_RES = 23;
    public static final short SMS_CHARGE_REQ = 24;
    public static final short HEARTBEAT_CHECK_REQ = 25;
    public static final short HEARTBEAT_CHECK_RES = 26;
    public static final short ACTIVE_TEST_REQ = 27;
    public static final short ACTIVE_TEST_RES = 28;
    public static final short TIME_SYNC_REQ = 29;
    public static final short TIME_SYNC_RES = 30;
    public static final short TIME_SETTING_REQ = 31;
    public static final short QUERY_ARTICLE_INFO_REQ = 33;
    public static final short RELATION_REQ = 34;
    public static final short ITEM_COMMAND_REQ = 35;
    public static final short TITLE_COMMAND_REQ = 36;
    public static final short GET_TYPEPLAYER_REQ = 37;
    public static final short GANG_TITLE_SET_REQ = 38;
    public static final short MAIL_LIST_REQ = 39;
    public static final short MASTER_REQ = 40;
    public static final short GANG_FORBID_REQ = 41;
    public static final short GANG_LIST_MEMBER_REQ = 42;
    public static final short RANK_ARTICLE_REQ = 43;
    public static final short QUERY_EQUIPMENT_INLAY_REQ = 44;
    public static final short TEAM_INVITE_REQ = 45;
    public static final short TEAM_APPLY_REQ = 46;
    public static final short CHAT_MESSAGE_REQ = 47;
    public static final short CHAT_CHANNEL_SET_REQ = 48;
    public static final short QUERY_BATTLEFIELD_LIST_REQ = 49;
    public static final short QUERY_BATTLEFIELD_INFO_REQ = 50;
    public static final short BATTLEFIELD_COMMAND_REQ = 51;
    public static final short QUERY_OTHER_PLAYER_REQ = 52;
    public static final short CREATE_DEAL_REQ = 53;
    public static final short QUERY_REPUTE_REQ = 54;
    public static final short QUERY_HONOR_REQ = 55;
    public static final short EQUIPMENT_SLOT_REQ = 56;
    public static final short QUERY_PROOF_REQ = 57;
    public static final short QUERY_PROFILE_REQ = 58;
    public static final short GANG_NOTICE_SET_REQ = 59;
    public static final short MAIL_SEND_REQ = 60;
    public static final short MAIL_GROUP_REQ = 61;
    public static final short MAIL_GETOUT_ARTICLE_REQ = 62;
    public static final short MAIL_DELETE_REQ = 63;
    public static final short AROUND_REFRESH_REQ = 64;
    public static final short GANG_DETAIL_REQ = 65;
    public static final short QUERY_KNAPSACK_REQ = 66;
    public static final short QUERY_MASTERS_REQ = 67;
    public static final short EQUIPMENT_RESET_REQ = 68;
    public static final short QUIT_REQ = 69;
    public static final short QUERY_WINDOW_REQ = 70;
    public static final short QUERY_HONOR_INFO_REQ = 71;
    public static final short KNAPSACK_SORT_REQ = 72;
    public static final short GANG_LEAVE_REQ = 73;
    public static final short QUERY_SKILLINFO_REQ = 74;
    public static final short GANG_KICKOUT_REQ = 75;
    public static final short GANG_INVITE_REQ = 76;
    public static final short GANGWAREHOUSE_GET_REQ = 77;
    public static final short ALLOCATE_SKILL_REQ = 78;
    public static final short GANG_CREATE_REQ = 79;
    public static final short LINE_CHECK_REQ = 80;
    public static final short NEW_RECOMMEND_REQ = 81;
    public static final short QUICK_PICKUP_REQ = 82;
    public static final short TASK_SEND_ACTION_REQ = 83;
    public static final short ACTION_REQ = 84;
    public static final short ERROR_REPORT_REQ = 85;

    /** From the server: a text for the player. */
    public static final short HINT_REQ = 200;
    public static final short ENTER_GAME_RES = 201;
    public static final short CHANGE_GAME_REQ = 202;
    public static final short SET_POSITION_REQ = 203;
    public static final short AROUND_CHANGE_REQ = 204;
    public static final short NOTIFY_EVENT_REQ = 205;
    public static final short NOTIFY_SELFCHANGE_REQ = 206;
    public static final short IMAGE_SERVER_REQ = 207;
    /** To the server: the images of a type (7, 8, 107, 108) the phone lacks. */
    public static final short UPDATE_REQ = 208;

    /** The server screens of "Cửa hàng": the NPC shop, the warehouse, the exchange orders (350-399). */
    public static final short SHOP_GET_RES = 350;
    public static final short SHOP_BUY_REQ = 351;
    public static final short SHOP_SELL_REQ = 352;
    public static final short SHOP_BUY_RES = 353;
    public static final short WAREHOUSE_GET_RES = 354;
    public static final short WAREHOUSE_PUT_ARTICLE_REQ = 355;
    public static final short WAREHOUSE_PUT_ARTICLE_RES = 356;
    public static final short WAREHOUSE_GETOUT_ARTICLE_REQ = 357;
    public static final short WAREHOUSE_GETOUT_ARTICLE_RES = 358;
    public static final short WAREHOUSE_CHANGE_REQ = 359;
    public static final short WAREHOUSE_SORT_REQ = 360;
    public static final short EXCHANGE_QUERY_ORDER_RES = 361;
    /** To the server: the guild warehouse's tabs, journal and fund, as DepotWindow sends them. */
    public static final short GANGWAREHOUSE_PUT_ARTICLE_REQ = 362;
    public static final short GANGWAREHOUSE_GETOUT_ARTICLE_REQ = 363;
    public static final short GANGWAREHOUSE_SORT_REQ = 364;
    public static final short GANGWAREHOUSE_JOURNAL_REQ = 365;
    public static final short GANG_DONATE_REQ = 366;
    public static final short GANGWAREHOUSE_INFO_REQ = 367;

    /** The bag and what is done with an item (300-349). */
    public static final short QUERY_ARTICLE_RES = 300;
    public static final short QUERY_KNAPSACK_RES = 301;
    public static final short NOTIFY_KNAPSACKCHANGE_REQ = 302;
    public static final short QUERY_EQUIPMENT_TABLE_RES = 303;
    public static final short NOTIFY_EQUIPMENT_TABLECHANGE_REQ = 304;
    public static final short QUERY_ARTICLE_INFO_RES = 305;
    public static final short PROPS_CD_MODIFY_REQ = 306;
    public static final short QUERY_EQUIPMENT_INLAY_RES = 307;
    public static final short EQUIPMENT_RESET_RES = 308;
    /** Loot, strengthening and compounding (400-449). */
    public static final short QUERY_FLOPAVAILABLE_RES = 400;
    public static final short FLOP_GOLD_REQ = 401;
    public static final short FLOP_ASSIGN_REQ = 402;
    public static final short FLOP_PICKUP_REQ = 403;
    public static final short FLOP_GIVE_REQ = 404;
    public static final short QUERY_WINDOW_RES = 405;
    public static final short QUERY_EQUIPMENT_UPGRADE_REQ = 406;
    public static final short QUERY_EQUIPMENT_UPGRADE_RES = 407;
    public static final short EQUIPMENT_UPGRADE_REQ = 408;
    public static final short EQUIPMENT_UPGRADE_RES = 409;
    public static final short EQUIPMENT_COMPOUND_PREPARE_REQ = 410;
    public static final short EQUIPMENT_COMPOUND_REQ = 411;
    public static final short EQUIPMENT_COMPOUND_RES = 412;
    /**
     * The guild and the referral (600-649). GANG_INVITE_REQ carries the invitation both ways: to
     * the server with the invited player's name, to that player with the inviter's and the guild's.
     */
    public static final short GANG_CREATE_RES = 600;
    public static final short GANG_CONFIRM_CREATE_REQ = 601;
    public static final short GANG_INVITE_ANSWER_REQ = 602;
    public static final short GANG_INVITE_AGREE_REQ = 603;
    public static final short GANG_DETAIL_RES = 604;
    public static final short GANG_NOTICE_SET_RES = 605;
    public static final short GANG_TITLE_SET_RES = 606;
    public static final short GANG_KICKOUT_RES = 607;
    public static final short GANG_FORBID_RES = 608;
    public static final short GANG_LEAVE_RES = 609;
    public static final short GANG_LIST_MEMBER_RES = 610;
    public static final short GANG_DISMISS_REQ = 611;
    public static final short GANGWAREHOUSE_GET_RES = 612;
    public static final short GANGWAREHOUSE_JOURNAL_RES = 613;
    public static final short NEW_RECOMMEND_RES = 614;
    /** From the server: the character sheet, the skills and the hot keys. */
    public static final short QUERY_REPUTE_RES = 650;
    public static final short QUERY_HONOR_RES = 651;
    public static final short QUERY_HONOR_INFO_RES = 652;
    public static final short NOTIFY_BUFF_REQ = 653;
    public static final short NOTIFY_BUFF_REMOVED_REQ = 654;
    public static final short SEND_ACTIVESKILL_REQ = 655;
    public static final short QUERY_SKILLINFO_RES = 656;
    public static final short QUERY_SHORTCUT_RES = 657;
    /** Tasks, battlefields and rankings. */
    public static final short TASK_QUERY_TASK_RES = 700;
    public static final short TASK_QUERY_ENTITIES_RES = 701;
    public static final short QUERY_AVAILABLE_TASKS_RES = 702;
    public static final short TASK_SEND_ENTITY_REQ = 703;
    public static final short TASK_SEND_ACTION_RES = 704;
    public static final short OPEN_ACCEPT_TASK_WINDOW_REQ = 705;
    public static final short QUERY_BATTLEFIELD_LIST_RES = 706;
    public static final short QUERY_BATTLEFIELD_INFO_RES = 707;
    public static final short GET_BILLBOARD_MENU_RES = 708;
    public static final short GET_BILLBOARD_REQ = 709;
    public static final short GET_BILLBOARD_RES = 710;
    /** A guild's details, asked for by its name. */
    public static final short GANG_DETAIL_NAME_REQ = 711;
    /** Maps and fighting. */
    public static final short MOVE_REQ = 750;
    public static final short CAST_SKILL_REQ = 751;
    public static final short TARGET_SKILL_BROADCAST_REQ = 752;
    public static final short NONTARGET_SKILL_BROADCAST_REQ = 753;
    public static final short SKILL_CD_MODIFY_REQ = 754;
    public static final short PLAYER_DEAD_REQ = 755;
    public static final short PLAYER_REVIVED_RES = 756;
    public static final short MAP_POLYGON_MODIFY_REQ = 757;
    /**
     * Friends, the player menu, teams, master and apprentice (550-599). TEAM_INVITE_ANSWER_REQ is
     * the invited player's yes or no, with the inviter's id.
     */
    public static final short GET_TYPEPLAYER_RES = 550;
    public static final short TRANSIENTENEMY_CHANGE_REQ = 551;
    public static final short QUERY_OTHER_PLAYER_RES = 552;
    public static final short TEAM_QUERY_RES = 553;
    public static final short TEAM_QUERY_PLAYER_RES = 554;
    public static final short TEAM_INVITE_NOTIFY_REQ = 555;
    public static final short TEAM_INVITE_ANSWER_REQ = 556;
    public static final short TEAM_MEMBER_JOIN_REQ = 557;
    public static final short TEAM_MEMBER_LEAVE_REQ = 558;
    public static final short TEAM_CHANGE_CAPTAIN_REQ = 559;
    public static final short TEAM_DISSOLVE_REQ = 560;
    public static final short QUERY_MASTERS_AND_PRENTICES_RES = 561;
    /**
     * Two players in one world: a trade between them (450-499). CREATE_DEAL_REQ carries the
     * invitation both ways: to the server with the invited player's id, to that player with the
     * inviter's; DEAL_CANCEL_REQ too (to the server with a reason).
     */
    public static final short DEAL_ANSWER_REQ = 450;
    public static final short DEAL_CREATED_REQ = 451;
    public static final short DEAL_MONEY_REQ = 452;
    public static final short DEAL_ADD_ARTICLE_REQ = 453;
    public static final short DEAL_REMOVE_ARTICLE_REQ = 454;
    public static final short DEAL_LOCK_REQ = 455;
    public static final short DEAL_UPDATE_REQ = 456;
    public static final short DEAL_CANCEL_REQ = 457;
    public static final short DEAL_MAKED_REQ = 458;
    /**
     * Chat and mail (500-549). CHAT_MESSAGE_REQ carries a line both ways: to the server as it is
     * written, to each player who hears it with the names of its item and mission.
     */
    public static final short FEE_CHAT_ALLOW_REQ = 500;
    public static final short CHAT_FAILED_REQ = 501;
    public static final short CHAT_CHANNEL_STATUS_RES = 502;
    public static final short CHAT_CHANNEL_SET_RES = 503;
    public static final short MAIL_LIST_RES = 504;
    /** To the server: the mail with the id, to read it. */
    public static final short MAIL_GET_REQ = 505;
    public static final short MAIL_GET_RES = 506;
    public static final short MAIL_GETOUT_ARTICLE_RES = 507;
    public static final short MAIL_DELETE_RES = 508;

    /**
     * The type goes only into the frame header that toFrame writes, never into the body.
     */
    public final short type;
    /**
     * The body so far; each write call appends to it in call order, and nothing ever clears it.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * Every typed write funnels through this stream into bytes; DataOutputStream passes each byte
     * on as it is written, so bytes is always complete when toFrame reads it.
     */
    private final DataOutputStream out = new DataOutputStream(bytes);

    public Message(short type) {
        this.type = type;
    }

    public Message writeByte(int v) {
        try {
            // DataOutputStream.writeByte keeps only the low 8 bits of v, so writeByte(0x1234)
            // writes 0x34.
            out.writeByte(v);
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
        }
        // Returning this lets fields be chained, as in new Message(t).writeInt(a).writeUTF(b).
        return this;
    }

    public Message writeBoolean(boolean v) {
        // A boolean takes one byte, 1 or 0; readBooleans and readBoolean treat any non-zero byte
        // as true.
        return writeByte(v ? 1 : 0);
    }

    public Message writeShort(int v) {
        // High byte first: 0x1234 becomes 0x12 then 0x34, because writeByte keeps the low 8 bits
        // of v >> 8 and then of v. This is the order DataInputStream.readShort expects.
        return writeByte(v >> 8).writeByte(v);
    }

    public Message writeInt(int v) {
        // Built from two shorts, so 0x01020304 becomes 01 02 03 04: writeShort(v >> 16) yields 01
        // 02 and writeShort(v) yields 03 04, matching DataInputStream.readInt.
        return writeShort(v >> 16).writeShort(v);
    }

    public Message writeLong(long v) {
        // The upper half goes first, then the lower, giving the same eight bytes as
        // DataOutputStream.writeLong and what DataInputStream.readLong reads back.
        return writeInt((int) (v >> 32)).writeInt((int) v);
    }

    public Message writeUTF(String v) {
        try {
            // A null string is sent as an empty one, so the reader sees "" and cannot tell it from
            // null. DataOutputStream.writeUTF prefixes a two-byte byte count and uses modified
            // UTF-8, which DataInputStream.readUTF reads back.
            out.writeUTF(v == null ? "" : v);
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
        }
        return this;
    }

    public Message writeBytes(byte[] v) {
        // Every array writer starts with an int element count so the read methods below know how
        // much to take. A null array throws NullPointerException at v.length, unlike writeUTF,
        // which accepts null.
        writeInt(v.length);
        for (int i = 0; i < v.length; i++) {
            // Each byte is written on its own, so the body grows by 4 + v.length bytes; readBytes
            // reads it back with one readFully.
            writeByte(v[i]);
        }
        return this;
    }

    public Message writeShorts(short[] v) {
        writeInt(v.length);
        for (int i = 0; i < v.length; i++) {
            // Each short takes two bytes, so an array of n shorts adds 4 + 2n bytes, read back by
            // readShorts.
            writeShort(v[i]);
        }
        return this;
    }

    public Message writeLongs(long[] v) {
        writeInt(v.length);
        for (int i = 0; i < v.length; i++) {
            // Each long takes eight bytes, so n longs add 4 + 8n bytes, read back by readLongs.
            writeLong(v[i]);
        }
        return this;
    }

    public Message writeInts(int[] v) {
        writeInt(v.length);
        for (int i = 0; i < v.length; i++) {
            // Each int takes four bytes, so n ints add 4 + 4n bytes, read back by readInts.
            writeInt(v[i]);
        }
        return this;
    }

    public Message writeUTFs(String[] v) {
        writeInt(v.length);
        for (int i = 0; i < v.length; i++) {
            // Null elements go out as empty strings through writeUTF; each element carries its own
            // two-byte length, read back by readUTFs.
            writeUTF(v[i]);
        }
        return this;
    }

    /** The message as it goes on the wire. */
    public byte[] toFrame() {
        // toByteArray returns a copy, so the body stays in this message, and calling toFrame again
        // gives the same frame unless more fields were written in between.
        byte[] body = bytes.toByteArray();
        // The length counts the two type bytes as well as the body: a 6-byte body gives a header
        // of 8, then the type, then the 6 bytes, 12 bytes in all. A scratch Message is used so the
        // header gets the same big-endian writeInt and writeShort as the fields.
        Message frame = new Message(type).writeInt(body.length + 2).writeShort(type);
        // The body is appended straight to the scratch buffer, after the six header bytes already
        // in it.
        frame.bytes.write(body, 0, body.length);
        return frame.bytes.toByteArray();
    }

    /** Reads one frame; returns its type and leaves its fields in body. */
    public static short readFrame(DataInputStream in, byte[][] body) throws IOException {
        // The length read here includes the two type bytes that follow, as toFrame writes it.
        int length = in.readInt();
        short type = in.readShort();
        // body is an out-parameter: the caller passes an array of at least one slot and finds the
        // fields in body[0]. A length of 2 gives an empty body; a length below 2 makes the array
        // size negative, which throws NegativeArraySizeException.
        body[0] = new byte[length - 2];
        // readFully blocks until the whole body has arrived and throws EOFException if the stream
        // ends first, so a returned type always comes with its complete body.
        in.readFully(body[0]);
        return type;
    }

    public static byte[] readBytes(DataInputStream in) throws IOException {
        // Reads the int count written by writeBytes, then exactly that many bytes; a count of 0
        // gives an empty array and a negative count throws NegativeArraySizeException.
        byte[] v = new byte[in.readInt()];
        in.readFully(v);
        return v;
    }

    public static boolean[] readBooleans(DataInputStream in) throws IOException {
        // Each element is one byte; no writer here produces this form, so the sender must follow
        // the same count-then-bytes layout.
        boolean[] v = new boolean[in.readInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = in.readBoolean();
        }
        return v;
    }

    public static int[] readInts(DataInputStream in) throws IOException {
        // Same layout as writeInts: a count, then four bytes per element.
        int[] v = new int[in.readInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = in.readInt();
        }
        return v;
    }

    public static String[] readUTFs(DataInputStream in) throws IOException {
        // Same layout as writeUTFs; a string sent as null arrives here as "".
        String[] v = new String[in.readInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = in.readUTF();
        }
        return v;
    }

    public static long[] readLongs(DataInputStream in) throws IOException {
        // Same layout as writeLongs: a count, then eight bytes per element.
        long[] v = new long[in.readInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = in.readLong();
        }
        return v;
    }

    public static short[] readShorts(DataInputStream in) throws IOException {
        // Same layout as writeShorts: a count, then two bytes per element.
        short[] v = new short[in.readInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = in.readShort();
        }
        return v;
    }
}
