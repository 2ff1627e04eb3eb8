package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

import org.microemu.cldc.sms.Connection;

import unnamed.Message;

/**
 * Stand-in for the game server, not the real one: a small program that keeps its state in memory
 * (accounts with their passwords and bound phones, the server list, the characters of each
 * account with their map and place, the creatures and drops of each map) and answers each request
 * of the client from that state. It serves the images the maps need as blank (transparent)
 * pictures of their size, read from the client's data file 5. It also receives the SMS that
 * the SMS stand-in delivers to the game's number. It listens on 127.0.0.1, port 7700 or the first
 * argument, and logs each request on standard output.
 */
public final class GameServer {

    static final class Account {
        String name;
        String password;
        String phone = "";
        String loginKey = "";
        final List<Character> characters = new ArrayList<Character>();
    }

    static final class Character {
        int id;
        String name;
        byte role;
        byte gender;
        byte camp;
        byte level = 1;
        int map = 1;
        int x = 120;
        int y = 120;
        /** The levels of the role's skills (SKILL_DATA), the free skill points and those spent. */
        final byte[] skills = {1, 1, 0, 0};
        int free = 3;
        int spent;
        /** The title worn (an index of TITLES from 1), 0 none. */
        int title;
        final List<Buff> buffs = new ArrayList<Buff>();
    }

    /** A timed effect on a character. */
    static final class Buff {
        final int kind;
        final String name;
        final String text;
        final long start = System.currentTimeMillis();
        final long end;

        Buff(int kind, String name, String text, long duration) {
            this.kind = kind;
            this.name = name;
            this.text = text;
            this.end = start + duration;
        }
    }

    /** The attributes of every character (hp, max hp ... tier), as the client numbers them. */
    private static final int[] STATS = {150, 150, 80, 80, 0, 200, 12, 0, 0, 5, 8, 14, 0, 10, 6, 4, 0, 5, 100, 5, 90, 5, 0, 0, 7, 0, 0};
    /** Each role's skills after the basic attack: two in the main tree, one in the second. */
    private static final String[][] SKILLS = {
            {"Tr\u1ea3m k\u00edch", "Cu\u1ed3ng n\u1ed9", "Thi\u1ebft b\u1ed1 sam"},
            {"Ki\u1ebfm kh\u00ed", "V\u1ea1n ki\u1ebfm", "Ki\u1ebfm t\u00e2m"},
            {"Phi ti\u00eau", "Hoa v\u0169", "Khinh c\u00f4ng"},
            {"L\u00f4i ch\u00fa", "H\u1ecfa ph\u00f9", "T\u0129nh t\u00e2m"},
            {"H\u1ed3i xu\u00e2n", "\u0110\u1ed9c ch\u00e2m", "Y thu\u1eadt"}};
    /**
     * Per skill: its kind (the place of its array in SEND_ACTIVESKILL: 0 attack, 2 passive, 7
     * active), tree, place in the tree, type (1 the basic attack), highest level and the points its
     * tree needs.
     */
    private static final int[][] SKILL_DATA = {{0, 0, 0, 1, 1, 0}, {7, 0, 1, 0, 5, 0}, {7, 0, 2, 0, 5, 3}, {2, 1, 0, 2, 3, 0}};
    /** The titles every character holds, by id from 1 (the client's title names), and what each says. */
    private static final String[] TITLES = {"T\u00e2n th\u1ee7", "Hi\u1ec7p kh\u00e1ch"};
    private static final String[] TITLE_TEXTS = {"Ng\u01b0\u1eddi m\u1edbi b\u01b0\u1edbc v\u00e0o giang h\u1ed3.",
            "Ng\u01b0\u1eddi \u0111\u00e3 gi\u00fap \u0111\u1ee1 d\u00e2n l\u00e0ng."};

    /** A creature or a drop of a map: kind 1 NPC, 2 monster, 3 drop. */
    static final class Thing {
        final int kind;
        final int id;
        final String name;
        final int map;
        final int x;
        final int y;

        Thing(int kind, int id, String name, int map, int x, int y) {
            this.kind = kind;
            this.id = id;
            this.name = name;
            this.map = map;
            this.x = x;
            this.y = y;
        }
    }

    private final List<Thing> things = new ArrayList<Thing>();
    /** The size of each image, by type and id ("7:1"), from data file 5. */
    private final Map<String, int[]> imageSizes = new HashMap<String, int[]>();

    private static final String[] SERVER_NAMES = {"Server 1", "Server 2"};
    private static final Map<Short, String> NAMES = new HashMap<Short, String>();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<Session> sessions = new ArrayList<Session>();
    private final Timer timer = new Timer(true);
    private final int port;
    private int nextId = 1;
    private int sequence;

    GameServer(int port) throws IOException {
        this.port = port;
        things.add(new Thing(1, 1001, "Tr\u01b0\u1edfng l\u00e0ng", 1, 160, 90));
        things.add(new Thing(2, 2001, "S\u00f3i hoang", 1, 230, 170));
        things.add(new Thing(3, 3001, "T\u00fai ti\u1ec1n", 1, 100, 150));
        things.add(new Thing(2, 2002, "G\u1ea5u r\u1eebng", 2, 120, 200));
        InputStream data = GameServer.class.getResourceAsStream("/5.dat");
        BufferedReader lines = new BufferedReader(new InputStreamReader(data, "UTF-8"));
        for (String line; (line = lines.readLine()) != null;) {
            String[] f = line.trim().split(" ");
            if (f[0].equals("image")) {
                imageSizes.put(f[1] + ":" + f[2], new int[] {Integer.parseInt(f[3]), Integer.parseInt(f[4])});
            }
        }
        lines.close();
    }

    /** A blank, transparent PNG of the image's size. */
    byte[] image(int type, int id) throws IOException {
        int[] size = imageSizes.get(type + ":" + id);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size == null ? 16 : size[0], size == null ? 16 : size[1], BufferedImage.TYPE_INT_ARGB), "png", png);
        return png.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 7700).serve();
    }

    void serve() throws IOException {
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in game server on 127.0.0.1:" + port);
        timer.schedule(new TimerTask() {
            public void run() {
                keepAlive();
            }
        }, 10000, 10000);
        while (true) {
            final Session session = new Session(listener.accept());
            new Thread(session).start();
        }
    }

    /** Every ten seconds each session is tested (ACTIVE_TEST) and its clock synchronised. */
    synchronized void keepAlive() {
        sequence++;
        for (Session s : sessions) {
            s.send(new Message(Message.ACTIVE_TEST_REQ).writeInt(sequence));
            s.send(new Message(Message.TIME_SYNC_REQ).writeInt(sequence).writeLong(System.currentTimeMillis()));
            for (int i = 0; s.character != null && i < s.character.buffs.size(); i++) {
                if (s.character.buffs.get(i).end <= System.currentTimeMillis()) {
                    s.dropBuff(s.character.buffs.get(i--).kind);
                }
            }
        }
    }

    static String name(short type) {
        if (NAMES.isEmpty()) {
            for (Field f : Message.class.getFields()) {
                if (f.getType() == short.class && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    try {
                        NAMES.put(f.getShort(null), f.getName());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            NAMES.put(Connection.SMS_DELIVER_REQ, "SMS_DELIVER_REQ");
        }
        String name = NAMES.get(type);
        return name != null ? name : "message " + type;
    }

    final class Session implements Runnable {

        private final Socket socket;
        private DataOutputStream out;
        private Account account;
        /** The character in the game, or null. */
        private Character character;
        /** Why the last check failed. */
        private String reason;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[][] body = new byte[1][];
                while (true) {
                    short type = Message.readFrame(in, body);
                    System.out.println("<- " + name(type) + (account != null ? " (" + account.name + ")" : ""));
                    synchronized (GameServer.this) {
                        handle(type, new DataInputStream(new ByteArrayInputStream(body[0])));
                    }
                }
            } catch (IOException e) {
                synchronized (GameServer.this) {
                    sessions.remove(this);
                }
            }
        }

        void send(Message message) {
            try {
                synchronized (out) {
                    out.write(message.toFrame());
                    out.flush();
                }
            } catch (IOException e) {
                System.out.println("send failed: " + e);
            }
        }

        void handle(short type, DataInputStream in) throws IOException {
            switch (type) {
                case Message.HELLO_REQ:
                    in.readInt();
                    in.readUTF();
                    sessions.add(this);
                    send(new Message(Message.TIME_SETTING_REQ).writeLong(System.currentTimeMillis()).writeLong(0));
                    break;
                case Message.PASSPORT_REGISTER_REQ:
                    register(in.readUTF(), in.readUTF());
                    break;
                case Message.USER_LOGIN_REQ: {
                    in.readInt();
                    Account a = check(in.readUTF(), in.readUTF());
                    if (a == null) {
                        send(new Message(Message.USER_LOGIN_RES).writeByte(1).writeUTF(reason).writeUTF("").writeUTF(""));
                    } else {
                        a.loginKey = Long.toString(System.nanoTime(), 36);
                        send(new Message(Message.USER_LOGIN_RES).writeByte(0).writeUTF("").writeUTF(a.loginKey).writeUTF(a.name));
                    }
                    break;
                }
                case Message.GET_SERVER_REQ:
                    in.readInt();
                    if (check(in.readUTF(), in.readUTF()) != null) {
                        serverList();
                    } else {
                        send(new Message(Message.ERROR).writeInt(0xF003));
                    }
                    break;
                case Message.USER_UPDATE_PASSWORD_REQ: {
                    in.readInt();
                    Account a = check(in.readUTF(), in.readUTF());
                    String password = in.readUTF();
                    if (a != null) {
                        a.password = password;
                    }
                    send(new Message(Message.USER_UPDATE_PASSWORD_RES).writeByte(a == null ? 1 : 0).writeUTF(a == null ? reason : ""));
                    break;
                }
                case Message.GAME_LOGIN_REQ:
                    account = check(in.readUTF(), in.readUTF());
                    if (account != null && !account.loginKey.equals(in.readUTF())) {
                        account = null;
                    }
                    break;
                case Message.QUERY_PLAYER_REQ:
                    if (loggedIn()) {
                        characters();
                    }
                    break;
                case Message.CREATE_PLAYER_REQ:
                    if (loggedIn()) {
                        create(in.readUTF(), in.readByte(), in.readByte(), in.readByte());
                    }
                    break;
                case Message.REMOVE_PLAYER_REQ:
                    if (loggedIn()) {
                        remove(in.readUTF(), in.readUTF(), Message.readBytes(in), in.readInt());
                    }
                    break;
                case Message.PLAYER_ENTER_REQ:
                    if (loggedIn()) {
                        enter(in.readUTF());
                    }
                    break;
                case Message.SMS_BIND_REQ:
                    smsBind(in.readByte(), in.readUTF(), in.readUTF());
                    break;
                case Message.GET_BIND_PHONE_REQ: {
                    Account a = check(in.readUTF(), in.readUTF());
                    send(new Message(Message.GET_BIND_PHONE_RES).writeUTF(a == null ? reason : a.phone));
                    break;
                }
                case Connection.SMS_DELIVER_REQ:
                    sms(in.readUTF(), in.readUTF(), in.readUTF());
                    break;
                case Message.HEARTBEAT_CHECK_REQ:
                    send(new Message(Message.HEARTBEAT_CHECK_RES).writeLong(in.readLong()).writeShort(in.readShort()));
                    break;
                case Message.CHAT_MESSAGE_REQ: {
                    int channel = in.readInt();
                    in.readUTF();
                    in.readLong();
                    String sender = in.readUTF();
                    in.readUTF();
                    in.readInt();
                    in.readInt();
                    in.readLong();
                    System.out.println("   chat [" + channel + "] " + sender + ": " + in.readUTF());
                    break;
                }
                case Message.QUERY_WINDOW_REQ:
                    if (loggedIn()) {
                        int code = in.readInt();
                        if (code == -111 && character != null) {
                            honors();
                        } else {
                            send(new Message(Message.HINT_REQ).writeByte(0).writeUTF(screen(code)));
                        }
                    }
                    break;
                case Message.QUERY_REPUTE_REQ:
                    if (character != null) {
                        stats();
                        reputes();
                    }
                    break;
                case Message.QUERY_HONOR_REQ:
                    if (character != null) {
                        honors();
                    }
                    break;
                case Message.QUERY_HONOR_INFO_REQ: {
                    int id = (int) in.readLong();
                    if (id >= 1 && id <= TITLES.length) {
                        send(new Message(Message.QUERY_HONOR_INFO_RES).writeInt(id).writeUTF(TITLE_TEXTS[id - 1]));
                    }
                    break;
                }
                case Message.TITLE_COMMAND_REQ:
                    if (character != null) {
                        title(in.readByte(), (int) in.readLong());
                    }
                    break;
                case Message.QUERY_SKILLINFO_REQ:
                    if (character != null) {
                        skillInfo(in.readShort(), in.readShort());
                    }
                    break;
                case Message.ALLOCATE_SKILL_REQ:
                    if (character != null) {
                        allocate(in.readInt(), in.readByte());
                    }
                    break;
                case Message.LINE_CHECK_REQ:
                    send(new Message(Message.HEARTBEAT_CHECK_RES).writeLong(System.currentTimeMillis()).writeShort(0));
                    break;
                case Message.QUIT_REQ:
                    account = null;
                    character = null;
                    break;
                case Message.AROUND_REFRESH_REQ:
                    if (character != null) {
                        around();
                    }
                    break;
                case Message.UPDATE_REQ: {
                    byte kind = in.readByte();
                    short[] ids = Message.readShorts(in);
                    StringBuilder listed = new StringBuilder();
                    for (short id : ids) {
                        listed.append(' ').append(id);
                        send(new Message(Message.IMAGE_SERVER_REQ).writeByte(kind).writeShort(id).writeBytes(image(kind, id)));
                    }
                    System.out.println("   images of type " + kind + ":" + listed);
                    break;
                }
                case Message.TIME_SYNC_RES:
                    in.readInt();
                    System.out.println("   clock round trip " + (System.currentTimeMillis() - in.readLong()) + " ms");
                    break;
                default:
                    break;
            }
        }

        /** What the server screen of a code shows, from the state of the player. */
        private String screen(int code) {
            switch (code) {
                case -100:
                    return "Ph\u00f4i h\u00e0ng \u0111\u1ea7u: ch\u01b0a c\u00f3 h\u00e0ng.";
                case -101:
                    return "C\u1eeda h\u00e0ng ch\u01b0a m\u1edf.";
                case -102:
                    return "Kh\u00e1i qu\u00e1t cu\u1ed9c s\u1ed1ng: " + account.characters.size() + " nh\u00e2n v\u1eadt.";
                case -103:
                    return "N\u00e2ng c\u1ea5p thi\u1ebft b\u1ecb: ch\u01b0a c\u00f3 thi\u1ebft b\u1ecb.";
                case -104:
                    return "Kho tr\u1ed1ng.";
                case -105:
                    return "Ch\u01b0a c\u00f3 tr\u1eadn \u0111\u00e1.";
                case -106:
                    return "Ch\u01b0a c\u00f3 l\u01b0\u01a1ng.";
                case -110:
                    return "Ch\u01b0a k\u1ebft h\u00f4n.";
                default:
                    return "Ch\u01b0a c\u00f3 s\u1ef1 ki\u1ec7n.";
            }
        }

        /** The account if the password is right; otherwise null, with the reason set. */
        private Account check(String name, String password) {
            Account a = accounts.get(name);
            reason = a == null ? "T\u00e0i kho\u1ea3n kh\u00f4ng t\u1ed3n t\u1ea1i" : "M\u1eadt kh\u1ea9u sai";
            return a != null && a.password.equals(password) ? a : null;
        }

        /** Game requests need the log-in to the game server first; otherwise error 0xF003. */
        private boolean loggedIn() {
            if (account == null) {
                send(new Message(Message.ERROR).writeInt(0xF003));
            }
            return account != null;
        }

        private void register(String name, String password) {
            Message reply = new Message(Message.PASSPORT_REGISTER_RES);
            if (accounts.containsKey(name)) {
                reply.writeLong(1).writeUTF("T\u00e0i kho\u1ea3n \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng");
            } else {
                Account a = new Account();
                a.name = name;
                a.password = password;
                accounts.put(name, a);
                reply.writeLong(0).writeUTF("");
            }
            send(reply.writeUTF("").writeUTF("").writeUTF("").writeByte(0));
        }

        private void serverList() {
            int[] load = new int[SERVER_NAMES.length];
            load[0] = sessions.size();
            String[] addresses = new String[SERVER_NAMES.length];
            for (int i = 0; i < addresses.length; i++) {
                addresses[i] = "127.0.0.1:" + port;
            }
            send(new Message(Message.GET_SERVER_RES).writeUTFs(SERVER_NAMES).writeInts(load)
                    .writeBytes(new byte[] {1, 2}).writeUTFs(addresses).writeBytes(new byte[] {1, 2}).writeBytes(new byte[] {0, 0}));
        }

        private void characters() {
            Message reply = new Message(Message.QUERY_PLAYER_RES).writeInt(account.characters.size());
            for (Character c : account.characters) {
                player(reply, c);
            }
            send(reply);
        }

        private void player(Message m, Character c) {
            m.writeInt(c.id).writeUTF(c.name).writeByte(c.role).writeByte(c.gender).writeByte(c.camp).writeByte(c.level)
                    .writeInt(c.title).writeBytes(new byte[] {(byte) (c.role + 1), (byte) (c.gender + 1), c.camp})
                    .writeShorts(new short[0]).writeShort(c.x).writeShort(c.y);
        }

        /** Everything on the character's map: the other players in the game there, NPCs, monsters, drops. */
        private void around() {
            List<Character> players = new ArrayList<Character>();
            for (Session s : sessions) {
                if (s != this && s.character != null && s.character.map == character.map) {
                    players.add(s.character);
                }
            }
            Message m = new Message(Message.AROUND_CHANGE_REQ).writeInt(players.size());
            for (Character c : players) {
                player(m, c);
            }
            for (int kind = 1; kind <= 2; kind++) {
                things(m, kind);
            }
            m.writeInt(0).writeInt(0).writeInt(0);
            things(m, 3);
            send(m.writeInt(0));
        }

        private void things(Message m, int kind) {
            List<Thing> here = new ArrayList<Thing>();
            for (Thing t : things) {
                if (t.kind == kind && t.map == character.map) {
                    here.add(t);
                }
            }
            m.writeInt(here.size());
            for (Thing t : here) {
                m.writeInt(t.id).writeUTF(t.name).writeShort(t.x).writeShort(t.y);
                if (kind == 2) {
                    m.writeInt(30);
                }
            }
        }

        private void create(String name, byte gender, byte role, byte camp) {
            String error = null;
            for (Account a : accounts.values()) {
                for (Character c : a.characters) {
                    if (c.name.equals(name)) {
                        error = "T\u00ean \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng";
                    }
                }
            }
            if (account.characters.size() >= 5) {
                error = "\u0110\u00e3 \u0111\u1ee7 5 nh\u00e2n v\u1eadt";
            }
            if (error == null) {
                Character c = new Character();
                c.id = nextId++;
                c.name = name;
                c.gender = gender;
                c.role = role;
                c.camp = camp;
                c.buffs.add(new Buff(1, "B\u1ea3o h\u1ed9 t\u00e2n th\u1ee7", "Ng\u01b0\u1eddi ch\u01a1i kh\u00e1c k t\u1ea5n c\u00f4ng \u0111c b\u1ea1n.",
                        30 * 60000L));
                account.characters.add(c);
            }
            send(new Message(Message.CREATE_PLAYER_RES).writeByte(error == null ? 0 : 1).writeUTF(error == null ? "" : error));
        }

        private void remove(String name, String password, byte[] data, int id) {
            boolean removed = false;
            if (check(name, password) == account) {
                for (int i = 0; i < account.characters.size(); i++) {
                    if (account.characters.get(i).id == id) {
                        account.characters.remove(i);
                        removed = true;
                    }
                }
            }
            send(new Message(Message.REMOVE_PLAYER_RES).writeByte(removed ? 0 : 1)
                    .writeUTF(removed ? "" : "K x\u00f3a \u0111c nh\u00e2n v\u1eadt"));
        }

        private void enter(String name) throws IOException {
            for (Character c : account.characters) {
                if (c.name.equals(name)) {
                    character = c;
                    c.buffs.removeIf(b -> b.end <= System.currentTimeMillis());
                    Message reply = new Message(Message.PLAYER_ENTER_RES).writeByte(0).writeUTF("").writeInt(c.buffs.size());
                    for (Buff b : c.buffs) {
                        buff(reply, b);
                    }
                    send(reply.writeInt(c.x).writeInt(c.y).writeShorts(new short[0]));
                    send(new Message(Message.ENTER_GAME_RES).writeByte(0).writeUTF("").writeInt(c.map).writeInt(c.id)
                            .writeShort(c.x).writeShort(c.y));
                    around();
                    skills();
                    stats();
                    shortcuts();
                    return;
                }
            }
            send(new Message(Message.PLAYER_ENTER_RES).writeByte(1).writeUTF("K c\u00f3 nh\u00e2n v\u1eadt n\u00e0y")
                    .writeInt(0).writeInt(0).writeInt(0).writeShorts(new short[0]));
        }

        private Message buff(Message m, Buff b) {
            return m.writeInt(b.kind).writeUTF(b.name).writeUTF(b.text).writeInt(1).writeLong(b.start).writeLong(b.end);
        }

        /** Takes the buff of the kind off the character, and says so. */
        void dropBuff(int kind) {
            for (int i = 0; i < character.buffs.size(); i++) {
                if (character.buffs.get(i).kind == kind) {
                    System.out.println("   " + character.name + " loses " + character.buffs.remove(i--).name);
                    send(new Message(Message.NOTIFY_BUFF_REMOVED_REQ).writeByte(0).writeInt(character.id).writeInt(kind));
                }
            }
        }

        /** The attributes, the free skill points, the points in each tree and the title worn. */
        private void stats() {
            int[] v = new int[31];
            System.arraycopy(STATS, 0, v, 0, STATS.length);
            v[27] = character.free;
            v[28] = treePoints(0);
            v[29] = treePoints(1);
            v[30] = character.title;
            Message m = new Message(Message.NOTIFY_SELFCHANGE_REQ).writeInt(v.length);
            for (int i = 0; i < v.length; i++) {
                m.writeInt(character.id).writeInt(i).writeInt(v[i]);
            }
            send(m);
        }

        /** The reputation "Võ học" counts the skill points spent; at 3 it is at the top. None before the first. */
        private void reputes() {
            int spent = character.spent;
            Message m = new Message(Message.QUERY_REPUTE_RES).writeInt(spent > 0 ? 1 : 0);
            if (spent > 0) {
                m.writeUTF("V\u00f5 h\u1ecdc").writeInt(spent).writeInt(spent).writeInt(spent < 3 ? 3 : -1);
            }
            send(m);
        }

        /** The titles the character holds, in one group. */
        private void honors() {
            Message m = new Message(Message.QUERY_HONOR_RES).writeInt(1).writeLong(100).writeUTF("Danh hi\u1ec7u").writeInt(TITLES.length);
            for (int t = 1; t <= TITLES.length; t++) {
                m.writeLong(t).writeUTF(TITLES[t - 1]).writeInt(0);
            }
            send(m);
        }

        /** Command 0 wears the title, with its buff for ten minutes; 1 takes the title worn off. */
        private void title(byte command, int id) {
            if (id < 1 || id > TITLES.length || command == 1 && character.title != id) {
                return;
            }
            if (character.title != 0) {
                dropBuff(10 + character.title);
            }
            character.title = command == 0 ? id : 0;
            System.out.println("   " + character.name + (command == 0 ? " wears " : " takes off ") + TITLES[id - 1]);
            if (command == 0) {
                Buff b = new Buff(10 + id, TITLES[id - 1], "Danh hi\u1ec7u \u0111ang mang: s\u1ee9c m\u1ea1nh +" + 5 * id, 10 * 60000L);
                character.buffs.add(b);
                send(buff(new Message(Message.NOTIFY_BUFF_REQ).writeByte(0).writeInt(character.id), b));
            }
            stats();
        }

        private String skillName(int k) {
            return k == 0 ? "\u0110\u00e1nh th\u01b0\u1eddng" : SKILLS[character.role][k - 1];
        }

        private int treePoints(int tree) {
            int points = 0;
            for (int k = 0; k < SKILL_DATA.length; k++) {
                points += SKILL_DATA[k][1] == tree ? character.skills[k] : 0;
            }
            return points;
        }

        /** The role's skills with the character's levels; the basic attack serves every weapon. */
        private void skills() {
            int base = 100 + character.role * 10;
            Message m = new Message(Message.SEND_ACTIVESKILL_REQ).writeInts(new int[] {base});
            for (int kind = 0; kind < 8; kind++) {
                int n = 0;
                for (int[] d : SKILL_DATA) {
                    n += d[0] == kind ? 1 : 0;
                }
                m.writeInt(n);
                for (int k = 0; k < SKILL_DATA.length; k++) {
                    int[] d = SKILL_DATA[k];
                    if (d[0] == kind) {
                        m.writeInt(base + k).writeUTF(skillName(k)).writeByte(d[1]).writeByte(d[2]).writeInt(d[3]).writeInt(d[4])
                                .writeInt(d[5]).writeByte(character.skills[k]);
                    }
                }
            }
            send(m);
        }

        private void skillInfo(short id, short level) {
            int k = id - 100 - character.role * 10;
            if (k >= 0 && k < SKILL_DATA.length) {
                int[] d = SKILL_DATA[k];
                send(new Message(Message.QUERY_SKILLINFO_RES).writeShort(id).writeByte(level).writeUTF(skillName(k) + " (c\u1ea5p " + level + "/"
                        + d[4] + "): " + (d[3] == 2 ? "ph\u00f2ng th\u1ee7 +" + 5 * level + "%." : "s\u00e1t th\u01b0\u01a1ng " + (10 + 8 * level) + ".")));
            }
        }

        /** A point to the skill at index of the tree: needs a free point, a level below the highest and the tree's points. */
        private void allocate(int tree, byte index) {
            for (int k = 0; k < SKILL_DATA.length; k++) {
                int[] d = SKILL_DATA[k];
                if (d[1] == tree && d[2] == index && character.free > 0 && character.skills[k] < d[4] && treePoints(tree) >= d[5]) {
                    character.skills[k]++;
                    character.free--;
                    character.spent++;
                    System.out.println("   " + character.name + ": " + skillName(k) + " level " + character.skills[k] + ", "
                            + character.free + " points left");
                    skills();
                    stats();
                    return;
                }
            }
        }

        /** The character's stored hot keys, as the phone's record 2 holds them: key 2 holds the role's first skill. */
        private void shortcuts() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream table = new DataOutputStream(bytes);
            for (int slot = 0; slot < 16; slot++) {
                table.writeByte(slot == 1 ? 1 : 0);
                table.writeLong(slot == 1 ? 100 + character.role * 10 + 1 : 0);
            }
            send(new Message(Message.QUERY_SHORTCUT_RES).writeBytes(bytes.toByteArray()));
        }

        /** Operation 0 asks to bind the phone by SMS, 2 to get the password back by SMS. */
        private void smsBind(byte operation, String name, String password) {
            Account a = operation == 0 ? check(name, password) : accounts.get(name);
            Message reply = new Message(Message.SMS_BIND_RES);
            if (a == null) {
                reply.writeUTF(operation == 0 ? reason : "T\u00e0i kho\u1ea3n kh\u00f4ng t\u1ed3n t\u1ea1i").writeByte(1);
            } else if (operation == 0) {
                reply.writeUTF("G\u1eedi SMS \u0111\u1ec3 r\u00e0ng bu\u1ed9c s\u1ed1 \u0111i\u1ec7n tho\u1ea1i v\u1edbi " + name + "?").writeByte(0);
            } else if (a.phone.length() == 0) {
                reply.writeUTF("T\u00e0i kho\u1ea3n ch\u01b0a r\u00e0ng bu\u1ed9c s\u1ed1 \u0111i\u1ec7n tho\u1ea1i").writeByte(1);
            } else {
                reply.writeUTF("G\u1eedi SMS \u0111\u1ec3 l\u1ea5y l\u1ea1i m\u1eadt kh\u1ea9u?").writeByte(2);
            }
            send(reply);
        }

        /** An SMS to the game's number: "prefix\naccount\npassword" binds, "prefix#account#GETPASS" recovers. */
        private void sms(String sender, String number, String text) {
            String[] bind = text.split("\n");
            String[] recover = text.split("#");
            if (bind.length == 3) {
                Account a = check(bind[1], bind[2]);
                if (a != null) {
                    a.phone = sender;
                }
                System.out.println("SMS to " + sender + ": " + (a != null ? "\u0110\u00e3 r\u00e0ng bu\u1ed9c " + a.name : reason));
            } else if (recover.length == 3 && recover[2].equals("GETPASS")) {
                Account a = accounts.get(recover[1]);
                boolean owner = a != null && a.phone.equals(sender);
                System.out.println("SMS to " + sender + ": " + (owner ? "M\u1eadt kh\u1ea9u: " + a.password : "S\u1ed1 n\u00e0y ch\u01b0a r\u00e0ng bu\u1ed9c"));
            }
        }
    }
}
