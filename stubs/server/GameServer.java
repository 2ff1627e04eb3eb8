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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

import org.microemu.cldc.sms.Connection;

import unnamed.ItemInventory;
import unnamed.Message;

/**
 * Stand-in for the game server, not the real one: a small program that keeps its state in memory
 * (accounts with their passwords and bound phones, the server list, the characters of each
 * account with their map and place, their bag, equipment, gold and warehouse, skills, titles,
 * tasks, mails, friends, teams and guilds, the article definitions, the shop's offers, the
 * exchange's orders, the creatures and drops of each map) and answers each request of the client
 * from that state; every character in the game is in one world. It serves the images the maps
 * need as blank (transparent) pictures of their size, read from the client's data file 5. It also
 * receives the SMS that the SMS stand-in delivers to the game's number. It listens on 127.0.0.1,
 * port 7700 or the first argument, and logs each request on standard output.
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
        /** The other currencies of the shop: silver ("Thỏi bạc") and "Đồng phôi". */
        long silver = 10;
        long ingots = 10;
        /** The reputation "Danh vọng"; nothing in the stand-in raises it yet. */
        int fame;
        /** The personal warehouse: rows of {article id, count}. */
        final List<long[]> depot = new ArrayList<long[]>();
        /** The bag: rows of {article id, count}. */
        final List<long[]> bag = new ArrayList<long[]>();
        /** The article worn in each equipment slot, -1 for none. */
        final long[] worn = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        /** The friends (0), the black list (1) and the enemies (2): who put this character on its black list. */
        final List<List<Character>> relations = java.util.Arrays.asList(new ArrayList<Character>(), new ArrayList<Character>(),
                new ArrayList<Character>());
        /** When it last left the game, 0 never; its team, or null; its master, or null. */
        long seen;
        Team team;
        Character master;
        long gold = 1000;
        /** The levels of the role's skills (SKILL_DATA), the free skill points and those spent. */
        final byte[] skills = {1, 1, 0, 0};
        int free = 3;
        int spent;
        /** The title worn (an index of TITLES from 1), 0 none. */
        int title;
        final List<Buff> buffs = new ArrayList<Buff>();
        /** The progress of each task taken, by mission id. */
        final Map<Integer, int[]> tasks = new LinkedHashMap<Integer, int[]>();
        /** The status in each battlefield, by its id: 0 (or none) may queue, 1 queued, 2 fighting. */
        final Map<Integer, Integer> battles = new HashMap<Integer, Integer>();
        /** Life and experience; when each skill is ready again, by its id. */
        int hp = STATS[1];
        int exp;
        final Map<Integer, Long> cooldowns = new HashMap<Integer, Long>();
        /** Whether each chat channel is open (1) or closed (0) for the character. */
        final byte[] channels = {1, 1, 1, 1, 1, 1, 1};
        /** The mails received, oldest first. */
        final List<Mail> mails = new ArrayList<Mail>();
        /** The guild the character is in, or null, and the gold it gave the guild's fund. */
        Guild guild;
        long given;
    }

    /** The ranks in a guild, from 0 (the leader) to 3 (a member). */
    static final String[] RANKS = {"Bang ch\u1ee7", "Ph\u00f3 bang", "Qu\u1ea3n tr\u1ecb vi\u00ean bang", "Th\u00e0nh vi\u00ean"};

    /**
     * A guild: its members with their rank (RANKS), those muted, its notice and fund, the rows of
     * its warehouse ({tab, article id, count, owner id, time}) and its journal, newest first ({tab,
     * or -1 for the fund; text}). A guild of the seeded world has no members, only its founder's name.
     */
    static final class Guild {
        final int id;
        final String name;
        final String founder;
        int level = 1;
        final Map<Character, Integer> members = new LinkedHashMap<Character, Integer>();
        final List<Character> muted = new ArrayList<Character>();
        String notice = "";
        long fund;
        final List<long[]> depot = new ArrayList<long[]>();
        final List<String[]> journal = new ArrayList<String[]>();

        Guild(int id, String name, String founder) {
            this.id = id;
            this.name = name;
            this.founder = founder;
        }

        String leader() {
            for (Map.Entry<Character, Integer> m : members.entrySet()) {
                if (m.getValue() == 0) {
                    return m.getKey().name;
                }
            }
            return founder;
        }
    }

    /**
     * A mail: its id, sender, title, text and time, the articles ({id, count}) and gold it brings,
     * the gold it asks on delivery, and whether it was read.
     */
    static final class Mail {
        final long id;
        final String from;
        final String title;
        final String text;
        final long time = System.currentTimeMillis();
        final List<long[]> articles = new ArrayList<long[]>();
        long gold;
        long collect;
        boolean read;

        Mail(long id, String from, String title, String text) {
            this.id = id;
            this.from = from;
            this.title = title;
            this.text = text;
        }
    }

    /** What a line on the world chat channel costs. */
    static final int WORLD_FEE = 10;
    private long nextMail = 1;

    /** An article's definition: kind 0 a plain article (a gem), 1 a usable one, 2 an equipment. */
    static final class Article {
        final long id;
        final int kind;
        final String name;
        final int quality;
        final String text;
        /** A usable article: its cooldown group and the level it needs. */
        String group = "";
        int level;
        /** An equipment: its slot, its sockets and the gems inlaid, and the power rebuilding rolls. */
        int slot;
        int sockets;
        long[] gems = {};
        int power = 10;
        /** An equipment's level, which strengthening raises (each level adds UPGRADE_POWER to the power). */
        int grade;
        /** Bound to whoever picks it up from a drop. */
        boolean bound;
        /** What a shop pays for one. */
        int sell = 5;

        Article(long id, int kind, String name, int quality, String text) {
            this.id = id;
            this.kind = kind;
            this.name = name;
            this.quality = quality;
            this.text = text;
        }

        String describe() {
            return name + "\n" + text + (kind == 2 ? "\nC\u1ea5p " + grade + "\nS\u1ee9c m\u1ea1nh +" + power : "");
        }
    }

    /** A team of characters in the game: its captain, one of its members, shares out its loot (rule 2). */
    static final class Team {
        final int id;
        Character captain;
        final List<Character> members = new ArrayList<Character>();

        Team(int id, Character captain) {
            this.id = id;
            this.captain = captain;
            members.add(captain);
        }
    }

    /** Every article by id: the shared ones, and each character's own equipment. */
    private final Map<Long, Article> articles = new LinkedHashMap<Long, Article>();
    /** Bag and warehouse rows ({id, count}) in order of their article's kind, then of its id. */
    private final Comparator<long[]> BY_KIND = Comparator.comparingInt((long[] r) -> articles.get(r[0]).kind).thenComparingLong(r -> r[0]);
    private long nextArticle = 1000;
    private final Random random = new Random();
    static final int RESET_PRICE = 100;
    /** Strengthening to level n costs n times the price in gold and n strengthening stones, and adds UPGRADE_POWER. */
    static final int UPGRADE_PRICE = 100;
    static final int UPGRADE_POWER = 10;
    /** The one recipe of "Hợp thành" (-105): what it makes, its materials (article ids) and how many of each, the fee. */
    static final String COMPOUND = "Ki\u1ebfm b\u1ea1c";
    static final long[] COMPOUND_MATERIALS = {353, 3};
    static final int[] COMPOUND_COUNTS = {2, 1};
    static final int COMPOUND_FEE = 200;
    /** How near a drop must be for quick pickup. */
    static final int PICKUP_RANGE = 64;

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

    /** The life that a "B\u00ecnh m\u00e1u" gives back. */
    private static final int HEAL = 50;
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
    /** Per skill: its range, cast time, delay and cooldown (milliseconds), and 1 if it may be used in a town. */
    private static final int[][] FIGHT = {{48, 600, 200, 800, 1}, {64, 800, 200, 5000, 1}, {96, 1000, 200, 8000, 0}, {0, 0, 0, 0, 0}};
    /** The titles every character holds, by id from 1 (the client's title names), and what each says. */
    private static final String[] TITLES = {"T\u00e2n th\u1ee7", "Hi\u1ec7p kh\u00e1ch"};
    private static final String[] TITLE_TEXTS = {"Ng\u01b0\u1eddi m\u1edbi b\u01b0\u1edbc v\u00e0o giang h\u1ed3.",
            "Ng\u01b0\u1eddi \u0111\u00e3 gi\u00fap \u0111\u1ee1 d\u00e2n l\u00e0ng."};

    /** A mission: its texts, one objective (a target to beat, how many, where), the reward. Trưởng làng gives them all. */
    static final class Mission {
        final int id;
        final String title;
        final String description;
        final String detail;
        final String target;
        final int count;
        final int x;
        final int y;
        final String map;
        final int exp;
        final int gold;

        Mission(int id, String title, String description, String detail, String target, int count, int x, int y, String map,
                int exp, int gold) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.detail = detail;
            this.target = target;
            this.count = count;
            this.x = x;
            this.y = y;
            this.map = map;
            this.exp = exp;
            this.gold = gold;
        }
    }

    /** A row of a ranking: a name, its score, the text shown under it, an id, a colour (quality or guild id). */
    static final class Row {
        final String name;
        final long score;
        final String text;
        final long id;
        final int color;

        Row(String name, long score, String text, long id, int color) {
            this.name = name;
            this.score = score;
            this.text = text;
            this.id = id;
            this.color = color;
        }
    }

    private static final String VILLAGE = "L\u00e0ng T\u00e2n Th\u1ee7";
    private final List<Mission> missions = new ArrayList<Mission>();
    /** The battlefields: name and description; the id is the place in the list, from 1. */
    private static final String[][] BATTLEFIELDS = {
            {"T\u1ea7n L\u0103ng", "Hai phe tranh \u0111o\u1ea1t T\u1ea7n L\u0103ng.\nPhe th\u1eafng \u0111\u01b0\u1ee3c th\u01b0\u1edfng kinh nghi\u1ec7m."},
            {"C\u1ed5 Chi\u1ebfn Tr\u01b0\u1eddng", "Tr\u1eadn chi\u1ebfn c\u1ee7a c\u00e1c \u0111\u1ed9i."}};
    /** The guilds of the world, also ranked by level for the rankings; the referrals by phone, with who made them. */
    private final List<Guild> guilds = new ArrayList<Guild>();
    private int nextGuild = 3;
    private final Map<String, String> referrals = new HashMap<String, String>();

    /** A creature or a drop of a map: kind 1 NPC, 2 monster, 3 drop. */
    static final class Thing {
        final int kind;
        final int id;
        final String name;
        final int map;
        final int x;
        final int y;

        /** A monster's level, its full life and its life now, and the character it fights. */
        int level;
        int life;
        int hp;
        Character foe;
        /** A drop's gold and articles. */
        long gold;
        final List<Article> loot = new ArrayList<Article>();

        Thing(int kind, int id, String name, int map, int x, int y) {
            this.kind = kind;
            this.id = id;
            this.name = name;
            this.map = map;
            this.x = x;
            this.y = y;
        }

        Thing monster(int level, int life) {
            this.level = level;
            this.life = life;
            this.hp = life;
            return this;
        }
    }

    /** The maps' names and the ways between them (map, x, y, to map, to x, to y), from data file 5. */
    private final Map<Integer, String> maps = new HashMap<Integer, String>();
    private final List<int[]> links = new ArrayList<int[]>();
    /** Obstacles: map, left, top, right, bottom. */
    private static final int[][] OBSTACLES = {{1, 40, 40, 80, 72}, {2, 160, 100, 200, 140}};
    private int nextDrop = 3100;

    private final List<Thing> things = new ArrayList<Thing>();
    /** The size of each image, by type and id ("7:1"), from data file 5. */
    private final Map<String, int[]> imageSizes = new HashMap<String, int[]>();

    /**
     * An offer of the shop: the article, its currency (0 gold, 1 silver, 2 "Đồng phôi", 3 barter,
     * paid in the barter article), the price, and the reputation "Danh vọng" it needs.
     */
    static final class Offer {
        final Article article;
        final int currency;
        final int price;
        Article barter;
        int fame;

        Offer(Article article, int currency, int price) {
            this.article = article;
            this.currency = currency;
            this.price = price;
        }
    }

    static final String SHOP = "Ti\u1ec7m t\u1ea1p h\u00f3a";
    static final String[] CURRENCIES = {"v\u00e0ng", "Th\u1ecfi b\u1ea1c", "\u0110\u1ed3ng ph\u00f4i"};
    private final List<Offer> shop = new ArrayList<Offer>();
    /**
     * The exchange's orders of "phôi" for gold: id, price, amount, amount dealt, type (0 buy, 1
     * sell), status (0 open, 1 partly dealt, 2 dealt); and their times.
     */
    static final int[][] ORDERS = {{1, 95, 10, 0, 0, 0}, {2, 100, 5, 2, 1, 1}, {3, 105, 20, 20, 1, 2}};
    static final String[] ORDER_TIMES = {"08:15", "08:40", "09:02"};

    private static final String[] SERVER_NAMES = {"Server 1", "Server 2"};
    private static final Map<Short, String> NAMES = new HashMap<Short, String>();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final List<Session> sessions = new ArrayList<Session>();
    private final Timer timer = new Timer(true);
    private final int port;
    private int nextId = 1;
    private int nextTeam = 1;
    private int sequence;

    GameServer(int port) throws IOException {
        this.port = port;
        things.add(new Thing(1, 1001, "Tr\u01b0\u1edfng l\u00e0ng", 1, 160, 90));
        things.add(new Thing(2, 2001, "S\u00f3i hoang", 1, 230, 170).monster(2, 60));
        Thing purse = new Thing(3, 3001, "T\u00fai ti\u1ec1n", 1, 100, 150);
        things.add(purse);
        things.add(new Thing(2, 2002, "G\u1ea5u r\u1eebng", 2, 120, 200).monster(15, 400));
        Article potion = article(1, 1, "B\u00ecnh m\u00e1u", 0, "H\u1ed3i " + HEAL + " m\u00e1u");
        potion.group = "hp";
        Article elixir = article(2, 1, "\u0110an Th\u1ea7n", 2, "H\u1ed3i 200 n\u1ed9i l\u1ef1c");
        elixir.group = "mp";
        elixir.level = 10;
        article(3, 0, "H\u1ed3ng ng\u1ecdc", 1, "\u0110\u00e1 \u0111\u1ec3 kh\u1ea3m");
        missions.add(new Mission(1, "Di\u1ec7t s\u00f3i hoang", "S\u00f3i hoang qu\u1ea5y ph\u00e1 l\u00e0ng.",
                "Di\u1ec7t 3 con s\u00f3i hoang r\u1ed3i v\u1ec1 g\u1eb7p Tr\u01b0\u1edfng l\u00e0ng.", "S\u00f3i hoang", 3, 230, 170, VILLAGE, 100, 50));
        missions.add(new Mission(2, "S\u0103n g\u1ea5u r\u1eebng", "G\u1ea5u r\u1eebng r\u1eddi kh\u1ecfi R\u1eebng Tr\u00fac.",
                "S\u0103n 2 con g\u1ea5u r\u1eebng.", "G\u1ea5u r\u1eebng", 2, 120, 200, "R\u1eebng Tr\u00fac", 200, 100));
        article(9001, 2, "Long Tuy\u1ec1n Ki\u1ebfm", 3, ItemInventory.itemNames[0]).power = 120;
        article(9002, 2, "Huy\u1ec1n Thi\u1ebft Gi\u00e1p", 2, ItemInventory.itemNames[3]).power = 80;
        guilds.add(new Guild(2, "Thanh V\u00e2n", "L\u00e3o Tr\u01b0\u01a1ng"));
        guilds.add(new Guild(1, "Long M\u00f4n", "Tr\u01b0\u1edfng l\u00e0ng"));
        guilds.get(0).level = 2;
        guilds.get(1).level = 3;
        InputStream data = GameServer.class.getResourceAsStream("/5.dat");
        BufferedReader lines = new BufferedReader(new InputStreamReader(data, "UTF-8"));
        for (String line; (line = lines.readLine()) != null;) {
            String[] f = line.trim().split(" ");
            if (f[0].equals("image")) {
                imageSizes.put(f[1] + ":" + f[2], new int[] {Integer.parseInt(f[3]), Integer.parseInt(f[4])});
            } else if (f[0].equals("map")) {
                maps.put(Integer.parseInt(f[1]), f[2].replace('_', ' '));
            } else if (f[0].equals("link")) {
                int[] link = new int[6];
                for (int i = 0; i < 6; i++) {
                    link[i] = Integer.parseInt(f[i + 1]);
                }
                links.add(link);
            }
        }
        lines.close();
        shop.add(new Offer(potion, 0, 10));
        shop.add(new Offer(elixir, 1, 2));
        shop.add(new Offer(articles.get(3L), 2, 5));
        Offer barter = new Offer(article(351, 0, "Ng\u1ecdc b\u1ed9i", 2, "B\u00f9a h\u1ed9 m\u1ec7nh"), 3, 2);
        barter.barter = articles.get(3L);
        shop.add(barter);
        Offer famed = new Offer(article(352, 0, "L\u1ec7nh b\u00e0i", 3, "Ch\u1ee9ng t\u1ecf danh v\u1ecdng"), 0, 200);
        famed.fame = 100;
        shop.add(famed);
        shop.add(new Offer(article(353, 0, "\u0110\u00e1 t\u0103ng c\u01b0\u1eddng", 1, "Ch\u1ea5t li\u1ec7u n\u00e2ng c\u1ea5p thi\u1ebft b\u1ecb"), 0, 20));
        Article charm = article(354, 0, "B\u00f9a may m\u1eafn", 2, "C\u1ea3i thi\u1ec7n c\u01a1 h\u1ed9i t\u0103ng c\u01b0\u1eddng");
        charm.bound = true;
        purse.gold = 50;
        purse.loot.add(potion);
        purse.loot.add(charm);
    }

    Article article(long id, int kind, String name, int quality, String text) {
        Article a = new Article(id, kind, name, quality, text);
        articles.put(id, a);
        return a;
    }

    /** A new equipment of its own id, worn in slot, with sockets. */
    Article equipment(String name, int slot, int sockets, long... gems) {
        Article a = article(nextArticle++, 2, name, 1, ItemInventory.itemNames[slot]);
        a.slot = slot;
        a.sockets = sockets;
        a.gems = gems;
        a.sell = 30;
        return a;
    }

    /** The character's attributes (those of Player, from hp on), as its sheet shows them. */
    static int[] attributes(Character c) {
        int[] v = STATS.clone();
        v[0] = c.hp;
        v[4] = c.exp;
        v[7] = (int) c.gold;
        return v;
    }

    /** The character with the id, or with the name when the id is -1; null when there is none. */
    Character find(int id, String name) {
        for (Account a : accounts.values()) {
            for (Character c : a.characters) {
                if (id == -1 ? c.name.equals(name) : c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Puts count of the article into the rows (a bag or a warehouse), onto its row if it has one and stacks; returns the row. */
    static int stack(List<long[]> rows, Article a, int count) {
        int row = rows.size();
        for (int i = 0; i < rows.size(); i++) {
            if (a.kind != 2 && rows.get(i)[0] == a.id) {
                row = i;
            }
        }
        if (row == rows.size()) {
            rows.add(new long[] {a.id, 0});
        }
        rows.get(row)[1] += count;
        return row;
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

    /** The session of the character in the game with the id, or null: where a request aimed at that player goes. */
    Session sessionOf(int playerId) {
        for (Session s : sessions) {
            if (s.character != null && s.character.id == playerId) {
                return s;
            }
        }
        return null;
    }

    /** The session of the character in the game with the name, or null. */
    Session sessionOf(String name) {
        for (Session s : sessions) {
            if (s.character != null && s.character.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    final class Session implements Runnable {

        private final Socket socket;
        private DataOutputStream out;
        private Account account;
        /** The character in the game, or null. */
        private Character character;
        /** Why the last check failed. */
        private String reason;
        /** A trade: the session whose offer of a trade waits for this one's answer, and the other side once it is made. */
        private Session inviter;
        private Session partner;
        /** The session whose invitation into its team waits for this one's answer. */
        private Session teamInviter;
        /** This side's offer: rows of {bag row, article id, count}, the gold, and whether it agrees (locked). */
        private final List<long[]> offer = new ArrayList<long[]>();
        private long offerGold;
        private boolean locked;
        /** The session whose invitation into its guild waits for this one's answer. */
        private Session guildInviter;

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
                    leave();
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
                    String to = in.readUTF();
                    in.readLong();
                    String sender = in.readUTF();
                    String title = in.readUTF();
                    in.readInt();
                    int camp = in.readInt();
                    long time = in.readLong();
                    String text = in.readUTF();
                    System.out.println("   chat [" + channel + "] " + sender + ": " + text);
                    if (character != null) {
                        chat(channel, to, title, camp, time, text, in.readLong(), in.readLong());
                    }
                    break;
                }
                case Message.CHAT_CHANNEL_SET_REQ: {
                    byte channel = in.readByte();
                    byte open = in.readByte();
                    if (character != null) {
                        character.channels[channel] = open;
                        System.out.println("   " + character.name + (open != 0 ? " opens" : " closes") + " chat channel " + channel);
                        send(new Message(Message.CHAT_CHANNEL_SET_RES).writeBytes(character.channels));
                    }
                    break;
                }
                case Message.MAIL_LIST_REQ:
                    in.readInt();
                    in.readInt();
                    if (character != null) {
                        mails();
                    }
                    break;
                case Message.MAIL_GET_REQ:
                    if (character != null) {
                        readMail(in.readLong());
                    }
                    break;
                case Message.MAIL_SEND_REQ:
                    if (character != null) {
                        sendMail(in.readUTF(), in.readUTF(), in.readUTF(), Message.readLongs(in), Message.readInts(in), in.readInt(), in.readInt());
                    }
                    break;
                case Message.MAIL_GROUP_REQ: {
                    in.readByte();
                    String title = in.readUTF();
                    String text = in.readUTF();
                    for (Character c : character == null ? new ArrayList<Character>() : guildMembers()) {
                        if (c != character) {
                            c.mails.add(new Mail(nextMail++, character.name, title, text));
                            System.out.println("   mail from " + character.name + " to " + c.name + ": " + title);
                        }
                    }
                    break;
                }
                case Message.MAIL_GETOUT_ARTICLE_REQ:
                    if (character != null) {
                        takeOut(in.readLong());
                    }
                    break;
                case Message.MAIL_DELETE_REQ:
                    if (character != null) {
                        deleteMail(in.readLong());
                    }
                    break;
                case Message.QUERY_WINDOW_REQ:
                    if (loggedIn()) {
                        String text = screen(in.readInt());
                        if (text != null) {
                            hint(text);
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
                case Message.TASK_SEND_ACTION_REQ:
                    if (character != null) {
                        taskAction(in.readByte(), in.readInt());
                    }
                    break;
                case Message.QUERY_BATTLEFIELD_LIST_REQ:
                    if (character != null) {
                        battlefields();
                    }
                    break;
                case Message.BATTLEFIELD_COMMAND_REQ:
                    if (character != null) {
                        battle(in.readInt(), in.readInt());
                    }
                    break;
                case Message.QUERY_BATTLEFIELD_INFO_REQ:
                    if (character != null) {
                        battleInfo();
                    }
                    break;
                case Message.RANK_ARTICLE_REQ:
                    if (character != null) {
                        board(0, in.readLong());
                    }
                    break;
                case Message.GET_BILLBOARD_REQ:
                    if (character != null) {
                        int index = in.readInt();
                        board(index, index == 1 ? character.id : -1);
                    }
                    break;
                case Message.LINE_CHECK_REQ:
                    send(new Message(Message.HEARTBEAT_CHECK_RES).writeLong(System.currentTimeMillis()).writeShort(0));
                    break;
                case Message.QUIT_REQ:
                    leave();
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
                case Message.QUERY_KNAPSACK_REQ:
                    if (character != null) {
                        sendBag();
                    }
                    break;
                case Message.QUERY_ARTICLE_INFO_REQ: {
                    Article a = articles.get(in.readLong());
                    if (a != null) {
                        send(new Message(Message.QUERY_ARTICLE_INFO_RES).writeLong(a.id).writeUTF(a.describe()));
                    }
                    break;
                }
                case Message.ITEM_COMMAND_REQ: {
                    byte command = in.readByte();
                    int row = in.readShort();
                    if (character != null && row >= 0 && row < character.bag.size()) {
                        item(command, row);
                    }
                    break;
                }
                case Message.EQUIPMENT_SLOT_REQ: {
                    in.readByte();
                    int slot = in.readByte();
                    if (character != null && slot >= 0 && slot < character.worn.length && character.worn[slot] >= 0) {
                        Article a = articles.get(character.worn[slot]);
                        wear(slot, -1);
                        give(a, 1);
                    }
                    break;
                }
                case Message.KNAPSACK_SORT_REQ:
                    if (character != null) {
                        character.bag.sort(BY_KIND);
                        System.out.println("   bag of " + character.name + " sorted");
                        sendBag();
                    }
                    break;
                case Message.QUERY_EQUIPMENT_INLAY_REQ: {
                    Article a = articles.get(in.readLong());
                    if (a != null && a.kind == 2) {
                        String[] names = new String[a.gems.length];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = articles.get(a.gems[i]).name;
                        }
                        send(new Message(Message.QUERY_EQUIPMENT_INLAY_RES).writeLong(a.id).writeByte(a.sockets).writeLongs(a.gems).writeUTFs(names));
                    }
                    break;
                }
                case Message.EQUIPMENT_RESET_REQ:
                    if (character != null) {
                        reset(in.readInt(), in.readByte(), articles.get(in.readLong()));
                    }
                    break;
                case Message.SHOP_BUY_REQ: {
                    in.readUTF();
                    int index = in.readInt();
                    int count = in.readInt();
                    if (character != null && index >= 0 && index < shop.size()) {
                        buy(shop.get(index), count);
                    }
                    break;
                }
                case Message.SHOP_SELL_REQ: {
                    in.readUTF();
                    int row = in.readInt();
                    if (character != null && row >= 0 && row < character.bag.size()) {
                        sell(row);
                    }
                    break;
                }
                case Message.WAREHOUSE_PUT_ARTICLE_REQ: {
                    int row = in.readInt();
                    if (character != null && row >= 0 && row < character.bag.size()) {
                        deposit(row);
                    }
                    break;
                }
                case Message.WAREHOUSE_GETOUT_ARTICLE_REQ: {
                    int row = in.readInt();
                    if (character != null && row >= 0 && row < character.depot.size()) {
                        withdraw(row);
                    }
                    break;
                }
                case Message.WAREHOUSE_SORT_REQ:
                    if (character != null) {
                        character.depot.sort(BY_KIND);
                        System.out.println("   warehouse of " + character.name + " sorted");
                        sendDepot(Message.WAREHOUSE_CHANGE_REQ);
                    }
                    break;
                case Message.MOVE_REQ:
                    if (character != null) {
                        move(in.readShort(), in.readShort());
                    }
                    break;
                case Message.CAST_SKILL_REQ:
                    if (character != null) {
                        cast(in.readInt(), in.readByte(), in.readInt(), in.readShort(), in.readShort());
                    }
                    break;
                case Message.CREATE_DEAL_REQ:
                    if (character != null) {
                        invite(in.readInt());
                    }
                    break;
                case Message.DEAL_ANSWER_REQ:
                    if (character != null) {
                        answer(in.readInt(), in.readBoolean());
                    }
                    break;
                case Message.DEAL_MONEY_REQ:
                    if (partner != null) {
                        offerGold(in.readInt());
                    }
                    break;
                case Message.DEAL_ADD_ARTICLE_REQ:
                    if (partner != null) {
                        offerArticle(in.readInt(), in.readLong(), in.readInt());
                    }
                    break;
                case Message.DEAL_REMOVE_ARTICLE_REQ: {
                    int index = in.readInt();
                    if (partner != null && index >= 0 && index < offer.size()) {
                        System.out.println("   " + character.name + " takes " + articles.get(offer.remove(index)[1]).name + " back");
                        dealChanged();
                    }
                    break;
                }
                case Message.DEAL_LOCK_REQ:
                    if (partner != null) {
                        lock(in.readBoolean());
                    }
                    break;
                case Message.DEAL_CANCEL_REQ:
                    if (partner != null) {
                        System.out.println("   " + character.name + " cancels the trade");
                        endDeal(Message.DEAL_CANCEL_REQ, "Giao d\u1ecbch \u0111\u00e3 h\u1ee7y");
                    }
                    break;
                case Message.QUICK_PICKUP_REQ:
                    if (character != null) {
                        pickup();
                    }
                    break;
                case Message.FLOP_GOLD_REQ:
                    if (character != null) {
                        loot(in.readInt(), null, this);
                    }
                    break;
                case Message.FLOP_ASSIGN_REQ:
                    if (character != null) {
                        loot(in.readInt(), new long[] {in.readLong()}, this);
                    }
                    break;
                case Message.FLOP_PICKUP_REQ:
                    if (character != null) {
                        loot(in.readInt(), Message.readLongs(in), this);
                    }
                    break;
                case Message.FLOP_GIVE_REQ: {
                    int dropId = in.readInt();
                    long id = in.readLong();
                    Session member = sessionOf(in.readInt());
                    if (character != null && character.team != null && character.team.captain == character && member != null
                            && member.character.team == character.team) {
                        loot(dropId, new long[] {id}, member);
                    }
                    break;
                }
                case Message.GET_TYPEPLAYER_REQ:
                    if (character != null) {
                        relationList(in.readByte());
                    }
                    break;
                case Message.RELATION_REQ:
                    if (character != null) {
                        relation(in.readByte(), in.readByte(), in.readInt(), in.readUTF());
                    }
                    break;
                case Message.QUERY_OTHER_PLAYER_REQ:
                case Message.QUERY_PROOF_REQ:
                    if (character != null) {
                        profile(in.readInt());
                    }
                    break;
                case Message.QUERY_PROFILE_REQ:
                    if (character != null) {
                        profile((int) in.readLong());
                    }
                    break;
                case Message.TEAM_INVITE_REQ:
                    if (character != null) {
                        teamInvite(in.readInt());
                    }
                    break;
                case Message.TEAM_INVITE_ANSWER_REQ:
                    if (character != null) {
                        teamAnswer(in.readInt(), in.readBoolean());
                    }
                    break;
                case Message.MASTER_REQ:
                    if (character != null) {
                        master(in.readByte(), in.readInt());
                    }
                    break;
                case Message.QUERY_MASTERS_REQ:
                    if (character != null) {
                        masters();
                    }
                    break;
                case Message.QUERY_EQUIPMENT_UPGRADE_REQ: {
                    Article a = articles.get(in.readLong());
                    if (character != null && a != null && a.kind == 2) {
                        send(new Message(Message.QUERY_EQUIPMENT_UPGRADE_RES).writeByte(0).writeUTF("").writeLong(a.id).writeInt(a.grade)
                                .writeInt(a.grade + 1).writeUTF(articles.get(353L).name).writeInt(a.grade + 1)
                                .writeInt(UPGRADE_PRICE * (a.grade + 1)).writeUTFs(new String[] {articles.get(354L).name}));
                    }
                    break;
                }
                case Message.EQUIPMENT_UPGRADE_REQ: {
                    Article a = articles.get(in.readLong());
                    long chance = in.readLong();
                    if (character != null && a != null && a.kind == 2 && row(a.id, 1) >= 0) {
                        upgrade(a, chance);
                    }
                    break;
                }
                case Message.EQUIPMENT_COMPOUND_REQ:
                    in.readLong();
                    if (character != null) {
                        compound();
                    }
                    break;
                case Message.GANG_CREATE_REQ:
                    if (character != null) {
                        createGuild(in.readUTF().trim());
                    }
                    break;
                case Message.GANG_INVITE_REQ:
                    if (character != null && guild() != null) {
                        inviteToGuild(in.readUTF());
                    }
                    break;
                case Message.GANG_INVITE_ANSWER_REQ:
                    if (character != null) {
                        joinGuild(in.readUTF(), in.readBoolean());
                    }
                    break;
                case Message.GANG_LIST_MEMBER_REQ:
                    in.readInt();
                    if (character != null && guild() != null) {
                        members(Math.max(1, in.readInt()), in.readInt());
                    }
                    break;
                case Message.GANG_DETAIL_REQ:
                    if (character != null && guild() != null) {
                        guildDetail(character.guild);
                    }
                    break;
                case Message.GANG_DETAIL_NAME_REQ: {
                    String name = in.readUTF();
                    for (Guild g : guilds) {
                        if (g.name.equals(name)) {
                            guildDetail(g);
                        }
                    }
                    break;
                }
                case Message.GANG_KICKOUT_REQ:
                case Message.GANG_FORBID_REQ:
                case Message.GANG_TITLE_SET_REQ:
                    if (character != null && guild() != null) {
                        manage(type, in.readUTF(), in);
                    }
                    break;
                case Message.GANG_NOTICE_SET_REQ:
                    if (character != null && guild() != null) {
                        boolean leader = character.guild.members.get(character) == 0;
                        if (leader) {
                            character.guild.notice = in.readUTF();
                            System.out.println("   notice of " + character.guild.name + ": " + character.guild.notice);
                        }
                        send(new Message(Message.GANG_NOTICE_SET_RES).writeByte(leader ? 0 : 1)
                                .writeUTF(leader ? "\u0110\u00e3 \u0111\u1ed5i th\u00f4ng b\u00e1o Bang" : "Ch\u1ec9 Bang ch\u1ee7 \u0111\u1ed5i \u0111c th\u00f4ng b\u00e1o"));
                    }
                    break;
                case Message.GANG_LEAVE_REQ:
                    if (character != null && guild() != null) {
                        leaveGuild();
                    }
                    break;
                case Message.GANGWAREHOUSE_GET_REQ:
                case Message.GANGWAREHOUSE_INFO_REQ:
                    if (character != null && guild() != null) {
                        sendGangDepot();
                    }
                    break;
                case Message.GANGWAREHOUSE_PUT_ARTICLE_REQ: {
                    int tab = in.readByte();
                    int row = in.readInt();
                    if (character != null && guild() != null && tab >= 0 && tab < 3 && row >= 0 && row < character.bag.size()) {
                        int count = (int) character.bag.get(row)[1];
                        Article a = take(row, count);
                        character.guild.depot.add(new long[] {tab, a.id, count, character.id, System.currentTimeMillis()});
                        record(tab, character.name + " g\u1eedi " + a.name + " x" + count + " v\u00e0o kho " + (tab + 1));
                        sendGangDepot();
                    }
                    break;
                }
                case Message.GANGWAREHOUSE_GETOUT_ARTICLE_REQ: {
                    int tab = in.readByte();
                    int index = in.readInt();
                    List<long[]> rows = new ArrayList<long[]>();
                    for (int i = 0; character != null && guild() != null && i < character.guild.depot.size(); i++) {
                        if (character.guild.depot.get(i)[0] == tab) {
                            rows.add(character.guild.depot.get(i));
                        }
                    }
                    if (index >= 0 && index < rows.size()) {
                        long[] r = rows.get(index);
                        character.guild.depot.remove(r);
                        give(articles.get(r[1]), (int) r[2]);
                        record(tab, character.name + " l\u1ea5y " + articles.get(r[1]).name + " x" + r[2] + " ra kh\u1ecfi kho " + (tab + 1));
                        sendGangDepot();
                    }
                    break;
                }
                case Message.GANGWAREHOUSE_SORT_REQ:
                    if (character != null && guild() != null) {
                        character.guild.depot.sort(Comparator.comparingLong((long[] r) -> r[0]).thenComparingInt(r -> articles.get(r[1]).kind)
                                .thenComparingLong(r -> r[1]));
                        sendGangDepot();
                    }
                    break;
                case Message.GANGWAREHOUSE_JOURNAL_REQ:
                    if (character != null && guild() != null) {
                        journal(in.readByte(), in.readInt(), Math.max(1, in.readInt()));
                    }
                    break;
                case Message.GANG_DONATE_REQ: {
                    in.readByte();
                    long amount = in.readLong();
                    if (character != null && guild() != null) {
                        donate(amount);
                    }
                    break;
                }
                case Message.NEW_RECOMMEND_REQ:
                    if (character != null) {
                        recommend(in.readUTF(), in.readUTF());
                    }
                    break;
                case Message.TIME_SYNC_RES:
                    in.readInt();
                    System.out.println("   clock round trip " + (System.currentTimeMillis() - in.readLong()) + " ms");
                    break;
                default:
                    break;
            }
        }

        /** What the server screen of a code shows, from the state of the player; null when it was answered otherwise. */
        private String screen(int code) {
            switch (code) {
                case -100:
                    orders();
                    return null;
                case -101:
                    if (character != null) {
                        shop();
                        return null;
                    }
                    return "C\u1eeda h\u00e0ng ch\u01b0a m\u1edf.";
                case -102:
                    send(new Message(Message.GET_BILLBOARD_MENU_RES).writeUTFs(new String[] {"Th\u1ea7n binh", "Cao th\u1ee7", "Bang h\u1ed9i"})
                            .writeUTFs(new String[] {"C\u00f4ng", "C\u1ea5p", "C\u1ea5p"}).writeBytes(new byte[] {0, 1, 2}));
                    return null;
                case -103:
                    if (character != null) {
                        send(new Message(Message.QUERY_WINDOW_RES).writeInt(code).writeUTF("N\u00e2ng c\u1ea5p thi\u1ebft b\u1ecb").writeInt(0));
                        return null;
                    }
                    return "N\u00e2ng c\u1ea5p thi\u1ebft b\u1ecb: ch\u01b0a c\u00f3 thi\u1ebft b\u1ecb.";
                case -104:
                    if (character != null) {
                        sendDepot(Message.WAREHOUSE_GET_RES);
                        return null;
                    }
                    return "Kho tr\u1ed1ng.";
                case -105:
                    if (character != null) {
                        recipe();
                        return null;
                    }
                    return "Ch\u01b0a c\u00f3 tr\u1eadn \u0111\u00e1.";
                case -106:
                    return "Ch\u01b0a c\u00f3 l\u01b0\u01a1ng.";
                case -110:
                    return "Ch\u01b0a k\u1ebft h\u00f4n.";
                case -111:
                    if (character != null) {
                        honors();
                        return null;
                    }
                    return "Ch\u01b0a c\u00f3 danh hi\u1ec7u.";
                case -112:
                    if (character != null && offerTask()) {
                        return null;
                    }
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
                if (t.kind == kind && t.map == character.map && (kind != 2 || t.hp > 0)) {
                    here.add(t);
                }
            }
            m.writeInt(here.size());
            for (Thing t : here) {
                thing(m, t);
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
                c.bag.add(new long[] {equipment("Ki\u1ebfm s\u1eaft", 0, 2, 3).id, 1});
                c.bag.add(new long[] {2, 1});
                c.bag.add(new long[] {1, 5});
                c.bag.add(new long[] {3, 1});
                c.worn[3] = equipment("\u00c1o v\u1ea3i", 3, 0).id;
                c.buffs.add(new Buff(1, "B\u1ea3o h\u1ed9 t\u00e2n th\u1ee7", "Ng\u01b0\u1eddi ch\u01a1i kh\u00e1c k t\u1ea5n c\u00f4ng \u0111c b\u1ea1n.",
                        30 * 60000L));
                c.tasks.put(1, new int[1]);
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
                    leave();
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
                    showToOthers(false);
                    obstacles();
                    sendArticles(articles.values());
                    sendBag();
                    send(new Message(Message.QUERY_EQUIPMENT_TABLE_RES).writeByte(0).writeLongs(c.worn).writeLongs(new long[0]));
                    sendGold();
                    skills();
                    stats();
                    shortcuts();
                    tasks();
                    send(new Message(Message.CHAT_CHANNEL_STATUS_RES).writeBytes(c.channels));
                    if (c.guild != null) {
                        send(new Message(Message.GANG_CONFIRM_CREATE_REQ).writeUTF(c.guild.name).writeUTF(""));
                    }
                    return;
                }
            }
            send(new Message(Message.PLAYER_ENTER_RES).writeByte(1).writeUTF("K c\u00f3 nh\u00e2n v\u1eadt n\u00e0y")
                    .writeInt(0).writeInt(0).writeInt(0).writeShorts(new short[0]));
        }

        /** The definitions of the articles: the plain ones, the usable ones, the equipment. */
        void sendArticles(Iterable<Article> list) {
            Message m = new Message(Message.QUERY_ARTICLE_RES);
            for (int kind = 0; kind < 3; kind++) {
                List<Article> of = new ArrayList<Article>();
                for (Article a : list) {
                    if (a.kind == kind) {
                        of.add(a);
                    }
                }
                m.writeInt(of.size());
                for (Article a : of) {
                    m.writeLong(a.id).writeUTF(a.name).writeUTF("/ui/item.png").writeByte(a.quality).writeBoolean(kind != 2).writeInt(a.sell).writeBoolean(a.bound);
                    if (kind == 1) {
                        m.writeUTF(a.group).writeInt(a.level);
                    }
                }
            }
            send(m);
        }

        /** The character's bag, row by row. */
        void sendBag() {
            long[] ids = new long[character.bag.size()];
            short[] counts = new short[ids.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = character.bag.get(i)[0];
                counts[i] = (short) character.bag.get(i)[1];
            }
            send(new Message(Message.QUERY_KNAPSACK_RES).writeLongs(ids).writeShorts(counts).writeInt(0));
        }

        /** The character's gold, attribute 7. */
        void sendGold() {
            send(new Message(Message.NOTIFY_SELFCHANGE_REQ).writeInt(1).writeInt(character.id).writeInt(7).writeInt((int) character.gold));
        }

        /** Puts count of the article into the bag, onto its row if it has one and stacks, and sends the change. */
        void give(Article a, int count) {
            int row = stack(character.bag, a, count);
            sendArticles(java.util.Collections.singletonList(a));
            send(new Message(Message.NOTIFY_KNAPSACKCHANGE_REQ).writeShort(row).writeShort((int) character.bag.get(row)[1]).writeLong(a.id));
            System.out.println("   bag of " + character.name + ": " + a.name + " +" + count);
        }

        /** Takes count out of the bag's row (the row goes when it is empty), sends the change and returns the article. */
        Article take(int row, int count) {
            long[] r = character.bag.get(row);
            r[1] -= count;
            if (r[1] <= 0) {
                character.bag.remove(row);
            }
            send(new Message(Message.NOTIFY_KNAPSACKCHANGE_REQ).writeShort(row).writeShort((int) Math.max(0, r[1])).writeLong(r[0]));
            System.out.println("   bag of " + character.name + ": " + articles.get(r[0]).name + " -" + count);
            return articles.get(r[0]);
        }

        /** Puts the equipment (-1: none) in the slot and sends the change. */
        void wear(int slot, long id) {
            character.worn[slot] = id;
            send(new Message(Message.NOTIFY_EQUIPMENT_TABLECHANGE_REQ).writeByte(slot).writeShort(id < 0 ? 0 : 1).writeLong(id));
            System.out.println("   " + character.name + " wears in slot " + slot + ": " + (id < 0 ? "nothing" : articles.get(id).name));
        }

        /** The shop's offers as ShopDialog reads them; an offer is open when the character has the reputation. */
        private void shop() {
            Message m = new Message(Message.SHOP_GET_RES).writeUTF(SHOP).writeInt(shop.size());
            for (Offer o : shop) {
                int[] prices = new int[3];
                if (o.currency < 3) {
                    prices[o.currency] = o.price;
                }
                m.writeLong(o.article.id).writeInt(o.currency).writeInt(prices[0]).writeInt(prices[1]).writeInt(prices[2])
                        .writeUTF(o.barter == null ? "" : "\u0110\u1ed5i " + o.price + " " + o.barter.name).writeBoolean(character.fame >= o.fame)
                        .writeBoolean(o.fame > 0).writeUTF(o.fame > 0 ? "Danh v\u1ecdng " : "").writeUTF(o.fame > 0 ? " " + o.fame : "").writeUTF("");
            }
            send(m);
        }

        /** Buys count of the offer: the price is paid, the articles go into the bag; or the reason why not. */
        private void buy(Offer o, int count) {
            long cost = (long) o.price * count;
            String refused = count < 1 || count > 99 ? "S\u1ed1 l\u01b0\u1ee3ng sai" : character.fame < o.fame ? "K \u0111\u1ee7 Danh v\u1ecdng" : null;
            if (refused == null && !pay(o, cost)) {
                refused = "K \u0111\u1ee7 " + (o.barter != null ? o.barter.name : CURRENCIES[o.currency]);
            }
            if (refused != null) {
                send(new Message(Message.SHOP_BUY_RES).writeUTF(o.article.name).writeInt(0).writeUTF(refused));
                return;
            }
            give(o.article, count);
            send(new Message(Message.SHOP_BUY_RES).writeUTF(o.article.name).writeInt(count).writeUTF("\u0110\u00e3 mua"));
        }

        /** Pays cost in the offer's currency, or in its barter article from the bag; false when the character has too little. */
        private boolean pay(Offer o, long cost) {
            if (o.barter != null) {
                int r = row(o.barter.id, (int) cost);
                if (r < 0) {
                    return false;
                }
                take(r, (int) cost);
                return true;
            }
            long[] purse = {character.gold, character.silver, character.ingots};
            if (purse[o.currency] < cost) {
                return false;
            }
            if (o.currency == 0) {
                character.gold -= cost;
                sendGold();
            } else if (o.currency == 1) {
                character.silver -= cost;
            } else {
                character.ingots -= cost;
            }
            System.out.println("   " + character.name + " pays " + cost + " " + CURRENCIES[o.currency]);
            return true;
        }

        /** Sells the bag's row to the shop: the row goes, the gold comes. */
        private void sell(int row) {
            int count = (int) character.bag.get(row)[1];
            Article a = take(row, count);
            long paid = (long) a.sell * count;
            character.gold += paid;
            System.out.println("   " + character.name + " gets " + paid + " v\u00e0ng");
            sendGold();
            send(new Message(Message.SHOP_BUY_RES).writeUTF(a.name).writeInt(count).writeUTF("\u0110\u00e3 b\u00e1n, +" + paid + " v\u00e0ng"));
        }

        /** The warehouse's rows, in a message of the type (the screen -104, or a change). */
        private void sendDepot(short type) {
            long[] ids = new long[character.depot.size()];
            int[] counts = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = character.depot.get(i)[0];
                counts[i] = (int) character.depot.get(i)[1];
            }
            send(new Message(type).writeLongs(ids).writeInts(counts));
        }

        /** Moves the bag's row into the warehouse. */
        private void deposit(int row) {
            int count = (int) character.bag.get(row)[1];
            Article a = take(row, count);
            stack(character.depot, a, count);
            System.out.println("   warehouse of " + character.name + ": " + a.name + " +" + count);
            sendDepot(Message.WAREHOUSE_CHANGE_REQ);
            send(new Message(Message.WAREHOUSE_PUT_ARTICLE_RES).writeUTF("\u0110\u00e3 g\u1eedi " + a.name + " x" + count + " v\u00e0o kho"));
        }

        /** Moves the warehouse's row back into the bag. */
        private void withdraw(int row) {
            long[] r = character.depot.remove(row);
            Article a = articles.get(r[0]);
            System.out.println("   warehouse of " + character.name + ": " + a.name + " -" + r[1]);
            give(a, (int) r[1]);
            sendDepot(Message.WAREHOUSE_CHANGE_REQ);
            send(new Message(Message.WAREHOUSE_GETOUT_ARTICLE_RES).writeUTF("\u0110\u00e3 l\u1ea5y " + a.name + " x" + r[1] + " ra kh\u1ecfi kho"));
        }

        /** The exchange's orders, on one page. */
        private void orders() {
            int n = ORDERS.length;
            long[] ids = new long[n];
            int[][] numbers = new int[3][n];
            byte[][] kinds = new byte[2][n];
            for (int i = 0; i < n; i++) {
                ids[i] = ORDERS[i][0];
                for (int j = 0; j < 3; j++) {
                    numbers[j][i] = ORDERS[i][1 + j];
                }
                for (int j = 0; j < 2; j++) {
                    kinds[j][i] = (byte) ORDERS[i][4 + j];
                }
            }
            send(new Message(Message.EXCHANGE_QUERY_ORDER_RES).writeInt(0).writeInt(1).writeInt(n).writeLongs(ids).writeInts(numbers[0])
                    .writeInts(numbers[1]).writeInts(numbers[2]).writeBytes(kinds[0]).writeBytes(kinds[1]).writeUTFs(ORDER_TIMES));
        }

        /** A bag action on a row: 0 use, 1 wear, 2 throw away, 3 renew. */
        private void item(byte command, int row) {
            Article a = articles.get(character.bag.get(row)[0]);
            if (command == 0 && a.kind == 1) {
                take(row, 1);
                if ("hp".equals(a.group)) {
                    character.hp = Math.min(STATS[1], character.hp + HEAL);
                    life(character.map, 0, character.id, character.hp);
                }
                send(new Message(Message.PROPS_CD_MODIFY_REQ).writeUTF(a.group).writeLong(System.currentTimeMillis()).writeByte(0));
            } else if (command == 1 && a.kind == 2) {
                long old = character.worn[a.slot];
                take(row, 1);
                wear(a.slot, a.id);
                if (old >= 0) {
                    give(articles.get(old), 1);
                }
            } else if (command == 2) {
                take(row, (int) character.bag.get(row)[1]);
            } else if (command == 3) {
                hint(a.name + " k c\u00f3 h\u1ea1n d\u00f9ng");
            }
        }

        /** Rebuilding an equipment: step 0 asks the price, step 1 pays it and rolls the power again. */
        private void reset(int row, byte step, Article a) {
            if (a == null || a.kind != 2) {
                return;
            }
            if (step == 1 && character.gold < RESET_PRICE) {
                hint("K \u0111\u1ee7 v\u00e0ng");
                return;
            }
            String result = "";
            if (step == 1) {
                character.gold -= RESET_PRICE;
                sendGold();
                a.power = 5 + random.nextInt(20) + UPGRADE_POWER * a.grade;
                result = "\u0110\u00fac l\u1ea1i xong: ";
                System.out.println("   " + a.name + " rebuilt, power " + a.power);
            }
            send(new Message(Message.EQUIPMENT_RESET_RES).writeInt(row).writeLong(a.id)
                    .writeUTF("\u0110\u00fac l\u1ea1i " + a.name + " t\u1ed1n " + RESET_PRICE + " v\u00e0ng?").writeUTF(result + a.describe()));
        }

        /** The first bag row holding at least count of the article, or -1. */
        private int row(long id, int count) {
            for (int i = 0; i < character.bag.size(); i++) {
                if (character.bag.get(i)[0] == id && character.bag.get(i)[1] >= count) {
                    return i;
                }
            }
            return -1;
        }

        /** What the nearest drop on the character's map holds, if one lies within reach. */
        private void pickup() {
            Thing near = null;
            for (Thing t : things) {
                double d = Math.hypot(t.x - character.x, t.y - character.y);
                if (t.kind == 3 && t.map == character.map && d <= PICKUP_RANGE && (near == null || d < Math.hypot(near.x - character.x, near.y - character.y))) {
                    near = t;
                }
            }
            if (near == null) {
                hint("K c\u00f3 g\u00ec \u0111\u1ec3 nh\u1eb7t");
                return;
            }
            Message m = new Message(Message.QUERY_FLOPAVAILABLE_RES).writeInt(near.id).writeInt((int) near.gold).writeInt(near.loot.size());
            for (Article a : near.loot) {
                m.writeLong(a.id).writeUTF(a.name).writeUTF("/ui/item.png").writeByte(a.quality).writeBoolean(a.kind != 2).writeInt(a.sell).writeBoolean(a.bound);
            }
            for (Article a : near.loot) {
                m.writeInt(a.bound ? 2 : 0).writeInt(character.team != null ? 2 : 0);
            }
            send(m);
        }

        /**
         * Moves the drop's gold (ids null) into the character's purse, or its articles of the ids into
         * the bag of to (the character, or a member its captain gives them to); an empty drop leaves
         * the map for everyone there, sent as a left NPC (the scene removes by id).
         */
        private void loot(int dropId, long[] ids, Session to) {
            Thing drop = null;
            for (Thing t : things) {
                if (t.id == dropId && t.kind == 3 && t.map == character.map) {
                    drop = t;
                }
            }
            if (drop == null) {
                return;
            }
            if (ids == null) {
                character.gold += drop.gold;
                System.out.println("   " + character.name + " picks up " + drop.gold + " v\u00e0ng");
                drop.gold = 0;
                sendGold();
            }
            for (int i = 0; ids != null && i < ids.length; i++) {
                for (Article a : drop.loot) {
                    if (a.id == ids[i]) {
                        drop.loot.remove(a);
                        to.give(a, 1);
                        break;
                    }
                }
            }
            if (drop.gold == 0 && drop.loot.isEmpty()) {
                things.remove(drop);
                System.out.println("   " + drop.name + " " + drop.id + " is empty and goes");
                Message gone = new Message(Message.AROUND_CHANGE_REQ).writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(1);
                thing(gone, drop);
                toMap(drop.map, gone.writeInt(0).writeInt(0).writeInt(0), null);
            }
        }

        /** Strengthens the equipment one level: it takes the gold and the stones (and the chance article, if any). */
        private void upgrade(Article a, long chance) {
            int level = a.grade + 1;
            int stones = row(353, level);
            String refused = stones < 0 ? "Ch\u1ea5t li\u1ec7u thi\u1ebfu h\u1ee5t" : character.gold < UPGRADE_PRICE * level ? "K \u0111\u1ee7 v\u00e0ng" : null;
            if (refused == null) {
                character.gold -= UPGRADE_PRICE * level;
                sendGold();
                take(stones, level);
                int extra = row(chance, 1);
                if (extra >= 0) {
                    take(extra, 1);
                }
                a.grade = level;
                a.power += UPGRADE_POWER;
                System.out.println("   " + a.name + " strengthened to level " + level + ", power " + a.power);
                send(new Message(Message.QUERY_ARTICLE_INFO_RES).writeLong(a.id).writeUTF(a.describe()));
            }
            send(new Message(Message.EQUIPMENT_UPGRADE_RES).writeByte(refused == null ? 0 : 1)
                    .writeUTF(refused == null ? a.name + " \u0111\u00e3 l\u00ean c\u1ea5p " + level : refused).writeLong(a.id).writeInt(a.grade));
        }

        /** The recipe of the compound, with how many of each material the bag holds. */
        private void recipe() {
            int[] owned = new int[COMPOUND_MATERIALS.length];
            boolean enough = character.gold >= COMPOUND_FEE;
            StringBuilder text = new StringBuilder(COMPOUND + ": " + ItemInventory.itemNames[0] + ", s\u1ee9c m\u1ea1nh +30. C\u1ea7n");
            for (int i = 0; i < owned.length; i++) {
                int row = row(COMPOUND_MATERIALS[i], 1);
                owned[i] = row < 0 ? 0 : (int) character.bag.get(row)[1];
                enough &= owned[i] >= COMPOUND_COUNTS[i];
                text.append(i > 0 ? ", " : " ").append(COMPOUND_COUNTS[i]).append(' ').append(articles.get(COMPOUND_MATERIALS[i]).name);
            }
            send(new Message(Message.EQUIPMENT_COMPOUND_PREPARE_REQ).writeLong(1).writeUTF(text.append('.').toString()).writeLongs(COMPOUND_MATERIALS)
                    .writeInts(COMPOUND_COUNTS).writeInts(owned).writeInt(COMPOUND_FEE).writeBoolean(enough));
        }

        /** Makes the compound when the bag holds its materials and the purse its fee: they are taken, the item given. */
        private void compound() {
            String refused = character.gold < COMPOUND_FEE ? "K \u0111\u1ee7 v\u00e0ng" : null;
            for (int i = 0; i < COMPOUND_MATERIALS.length; i++) {
                if (row(COMPOUND_MATERIALS[i], COMPOUND_COUNTS[i]) < 0) {
                    refused = "Ch\u1ea5t li\u1ec7u thi\u1ebfu h\u1ee5t";
                }
            }
            if (refused == null) {
                character.gold -= COMPOUND_FEE;
                sendGold();
                for (int i = 0; i < COMPOUND_MATERIALS.length; i++) {
                    take(row(COMPOUND_MATERIALS[i], COMPOUND_COUNTS[i]), COMPOUND_COUNTS[i]);
                }
                Article made = equipment(COMPOUND, 0, 1);
                made.power = 30;
                give(made, 1);
            }
            send(new Message(Message.EQUIPMENT_COMPOUND_RES).writeByte(refused == null ? 0 : 1)
                    .writeUTF(refused == null ? "\u0110\u00e3 t\u1ed5ng h\u1ee3p " + COMPOUND : refused));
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
            int[] v = java.util.Arrays.copyOf(attributes(character), 31);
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
            Message m = new Message(Message.SEND_ACTIVESKILL_REQ).writeInts(new int[] {base, base, base, base, base});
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
                        m.writeShort(FIGHT[k][0]).writeInt(FIGHT[k][1]).writeInt(FIGHT[k][2]).writeInt(FIGHT[k][3]).writeBoolean(FIGHT[k][4] == 1);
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

        /** The character's stored hot keys, as the phone's record 2 holds them: keys 2 and 3 the role's first skills, 7 path-finding. */
        private void shortcuts() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream table = new DataOutputStream(bytes);
            for (int slot = 0; slot < 16; slot++) {
                int kind = slot == 1 || slot == 2 ? 1 : slot == 6 ? 3 : 0;
                table.writeByte(kind);
                table.writeLong(kind == 1 ? 100 + character.role * 10 + slot : kind == 3 ? 7 : 0);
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

        /** The missions' definitions, then the character's tasks and the missions it may take. */
        private void tasks() {
            for (Mission m : missions) {
                send(new Message(Message.TASK_QUERY_TASK_RES).writeInt(m.id).writeUTF(m.title).writeUTF(m.description)
                        .writeUTF(m.detail).writeUTF("Tr\u01b0\u1edfng l\u00e0ng").writeShort(160).writeShort(90).writeUTF(VILLAGE)
                        .writeInt(m.exp).writeInt(m.gold).writeInt(1).writeByte(0).writeUTF(m.target).writeShort(m.count)
                        .writeShort(m.x).writeShort(m.y).writeUTF(m.map));
            }
            send(taskList(new Message(Message.TASK_QUERY_ENTITIES_RES), true));
            send(taskList(new Message(Message.QUERY_AVAILABLE_TASKS_RES), false));
        }

        /** The missions the character has taken, or those it has not. */
        private Message taskList(Message m, boolean taken) {
            List<Mission> list = new ArrayList<Mission>();
            for (Mission mission : missions) {
                if (character.tasks.containsKey(mission.id) == taken) {
                    list.add(mission);
                }
            }
            m.writeInt(list.size());
            for (Mission mission : list) {
                task(m, mission);
            }
            return m;
        }

        /** A task: the mission, its progress, no time limit, and whether its objective is reached. */
        private Message task(Message m, Mission mission) {
            int[] progress = character.tasks.containsKey(mission.id) ? character.tasks.get(mission.id) : new int[1];
            return m.writeInt(mission.id).writeInts(progress).writeLong(0).writeBoolean(progress[0] >= mission.count);
        }

        /**
         * 1 takes the mission, 3 abandons it, 4 shares it: it goes among the available tasks of each
         * teammate who has not taken it; 2 (hand in) is only logged.
         */
        private void taskAction(byte action, int id) {
            System.out.println("   task action " + action + " on mission " + id);
            for (Mission mission : missions) {
                if (mission.id == id && action == 1 && !character.tasks.containsKey(id)) {
                    character.tasks.put(id, new int[1]);
                    send(new Message(Message.TASK_SEND_ACTION_RES).writeByte(0).writeUTF("\u0110\u00e3 nh\u1eadn nhi\u1ec7m v\u1ee5: " + mission.title));
                    send(task(new Message(Message.TASK_SEND_ENTITY_REQ).writeByte(0), mission));
                    send(taskList(new Message(Message.QUERY_AVAILABLE_TASKS_RES), false));
                } else if (mission.id == id && action == 3 && character.tasks.remove(id) != null) {
                    send(new Message(Message.TASK_SEND_ACTION_RES).writeByte(0).writeUTF("\u0110\u00e3 b\u1ecf nhi\u1ec7m v\u1ee5: " + mission.title));
                    tasks();
                } else if (mission.id == id && action == 4) {
                    for (Character c : teamMembers()) {
                        Session s = sessionOf(c.id);
                        if (s != null && !c.tasks.containsKey(id)) {
                            s.send(s.task(new Message(Message.TASK_SEND_ENTITY_REQ).writeByte(1), mission));
                        }
                    }
                    send(new Message(Message.TASK_SEND_ACTION_RES).writeByte(0).writeUTF("\u0110\u00e3 chia s\u1ebb nhi\u1ec7m v\u1ee5: " + mission.title));
                }
            }
        }

        /** Offers the character the first mission it has not taken; false when it has them all. */
        private boolean offerTask() {
            for (Mission mission : missions) {
                if (!character.tasks.containsKey(mission.id)) {
                    send(new Message(Message.OPEN_ACCEPT_TASK_WINDOW_REQ).writeInt(mission.id));
                    return true;
                }
            }
            return false;
        }

        /** The battlefields with the character's status in each; a queued one says how many wait. */
        private void battlefields() {
            Message m = new Message(Message.QUERY_BATTLEFIELD_LIST_RES).writeInt(BATTLEFIELDS.length);
            for (int id = 1; id <= BATTLEFIELDS.length; id++) {
                m.writeInt(id).writeUTF(BATTLEFIELDS[id - 1][0]).writeUTF("\u0111ang ch\u1edd: " + fighters(id, 1).size())
                        .writeUTF(BATTLEFIELDS[id - 1][1]).writeByte(status(character, id));
            }
            send(m);
        }

        private int status(Character c, int battlefield) {
            Integer status = c.battles.get(battlefield);
            return status == null ? 0 : status;
        }

        /** The characters with the status in the battlefield. */
        private List<Character> fighters(int battlefield, int status) {
            List<Character> found = new ArrayList<Character>();
            for (Account a : accounts.values()) {
                for (Character c : a.characters) {
                    if (status(c, battlefield) == status) {
                        found.add(c);
                    }
                }
            }
            return found;
        }

        /** 0 queues, 2 queues as a team, 1 leaves the queue, 3 leaves the battle; a queue's battle starts 3 s later. */
        private void battle(final int id, int command) {
            if (id < 1 || id > BATTLEFIELDS.length) {
                return;
            }
            final Character c = character;
            c.battles.put(id, command == 0 || command == 2 ? 1 : 0);
            battlefields();
            if (command == 0 || command == 2) {
                timer.schedule(new TimerTask() {
                    public void run() {
                        synchronized (GameServer.this) {
                            if (status(c, id) == 1) {
                                c.battles.put(id, 2);
                                System.out.println("   " + c.name + " fights in battlefield " + id);
                                if (character == c) {
                                    battlefields();
                                }
                            }
                        }
                    }
                }, 3000);
            }
        }

        /** The battle the character fights in, and its fighters with their scores; none outside a battle. */
        private void battleInfo() {
            Message m = new Message(Message.QUERY_BATTLEFIELD_INFO_RES);
            for (int id = 1; id <= BATTLEFIELDS.length; id++) {
                if (status(character, id) == 2) {
                    List<Character> fighting = fighters(id, 2);
                    m.writeUTF(BATTLEFIELDS[id - 1][0]).writeBoolean(true).writeUTF(BATTLEFIELDS[id - 1][1]).writeInt(fighting.size());
                    for (Character c : fighting) {
                        m.writeUTF(c.name).writeInt(0);
                    }
                    send(m);
                    return;
                }
            }
            send(m.writeUTF("").writeBoolean(false).writeUTF("").writeInt(0));
        }

        /**
         * Board 0 ranks the equipment of the world by power, with its owner, 1 the characters by level, 2 the guilds by
         * level; the top ten, with the place of mine (an article or a character) among them.
         */
        private void board(int index, long mine) {
            List<Row> rows = new ArrayList<Row>();
            for (Guild g : guilds) {
                if (index == 2) {
                    rows.add(new Row(g.name, g.level, g.leader(), g.id, 0));
                }
            }
            for (Article a : articles.values()) {
                if (index == 0 && a.kind == 2) {
                    rows.add(new Row(a.name, a.power, owner(a.id), a.id, a.quality));
                }
            }
            for (Account a : accounts.values()) {
                for (Character c : a.characters) {
                    if (index == 1) {
                        rows.add(new Row(c.name, c.level, "", c.id, 0));
                    }
                }
            }
            Collections.sort(rows, new Comparator<Row>() {
                public int compare(Row a, Row b) {
                    return a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.id, b.id);
                }
            });
            rows = rows.subList(0, Math.min(10, rows.size()));
            String[] names = new String[rows.size()];
            String[] texts = new String[rows.size()];
            long[] scores = new long[rows.size()];
            long[] ids = new long[rows.size()];
            int[] colors = new int[rows.size()];
            int rank = 0;
            for (int i = 0; i < names.length; i++) {
                Row r = rows.get(i);
                names[i] = r.name;
                texts[i] = r.text;
                scores[i] = r.score;
                ids[i] = r.id;
                colors[i] = r.color;
                if (r.id == mine) {
                    rank = i + 1;
                }
                if (index == 0) {
                    sendArticles(java.util.Collections.singletonList(articles.get(r.id)));
                }
            }
            send(new Message(Message.GET_BILLBOARD_RES).writeUTFs(names).writeLongs(scores).writeUTFs(texts).writeLongs(ids)
                    .writeInts(colors).writeInt(rank));
        }

        /** The name of the character whose bag holds or who wears the article; the village head's otherwise. */
        private String owner(long article) {
            for (Account a : accounts.values()) {
                for (Character c : a.characters) {
                    for (long[] row : c.bag) {
                        if (row[0] == article) {
                            return c.name;
                        }
                    }
                    for (long worn : c.worn) {
                        if (worn == article) {
                            return c.name;
                        }
                    }
                }
            }
            return "Tr\u01b0\u1edfng l\u00e0ng";
        }

        /** A creature or drop as the scene lists it: id, name, place; a monster adds its life. */
        private void thing(Message m, Thing t) {
            m.writeInt(t.id).writeUTF(t.name).writeShort(t.x).writeShort(t.y);
            if (t.kind == 2) {
                m.writeInt(t.hp);
            }
        }

        /** The obstacles of the character's map. */
        private void obstacles() {
            for (int[] o : OBSTACLES) {
                if (o[0] == character.map) {
                    send(new Message(Message.MAP_POLYGON_MODIFY_REQ).writeByte(0).writeShorts(new short[] {(short) o[1], (short) o[3], (short) o[3], (short) o[1]})
                            .writeShorts(new short[] {(short) o[2], (short) o[2], (short) o[4], (short) o[4]}));
                }
            }
        }

        /** The character is at x, y; standing on a way to another map, it goes there. */
        private void move(int x, int y) {
            character.x = x;
            character.y = y;
            System.out.println("   " + character.name + " at " + x + "," + y + " on map " + character.map);
            toMap(character.map, new Message(Message.SET_POSITION_REQ).writeByte(0).writeInt(character.id).writeShort(x).writeShort(y), character);
            for (int[] link : links) {
                if (link[0] == character.map && Math.abs(x - link[1]) <= 4 && Math.abs(y - link[2]) <= 4) {
                    changeMap(link[3], link[4], link[5]);
                    return;
                }
            }
        }

        private void changeMap(int map, int x, int y) {
            showToOthers(true);
            character.map = map;
            character.x = x;
            character.y = y;
            System.out.println("   " + character.name + " goes to " + maps.get(map));
            send(new Message(Message.CHANGE_GAME_REQ).writeUTF(maps.get(map)).writeInt(map).writeShorts(new short[] {(short) x, (short) y}));
            around();
            showToOthers(false);
            obstacles();
        }

        /** Tells the others on the character's map that it came (or left): they see it in their scene, or no more. */
        private void showToOthers(boolean left) {
            Message m = new Message(Message.AROUND_CHANGE_REQ).writeInt(left ? 0 : 1);
            if (!left) {
                player(m, character);
            }
            m.writeInt(0).writeInt(0).writeInt(left ? 1 : 0);
            if (left) {
                player(m, character);
            }
            toMap(character.map, m.writeInt(0).writeInt(0).writeInt(0).writeInt(0), character);
            System.out.println("   " + character.name + (left ? " leaves " : " enters ") + maps.get(character.map));
        }

        /** The character leaves the game (or enters with another): its trade ends, it leaves its team, the others on its map no more see it. */
        private void leave() {
            if (partner != null) {
                endDeal(Message.DEAL_CANCEL_REQ, "Giao d\u1ecbch \u0111\u00e3 h\u1ee7y");
            }
            if (character != null) {
                character.seen = System.currentTimeMillis();
                leaveTeam();
                showToOthers(true);
            }
        }

        private void hint(String text) {
            send(new Message(Message.HINT_REQ).writeByte(0).writeUTF(text));
        }

        /**
         * Relays a chat line to each character in the game that hears it and has its channel open:
         * those on the map (channel 0), everybody (1, for WORLD_FEE gold), the player named (2),
         * the team (3), the guild (4), the camp (5); the speaker hears it too. A whisper to a player
         * not in the game fails, as does a muted member's guild line. The line names the article and
         * the mission it carries, and each hearer gets the article's definition with it.
         */
        private void chat(int channel, String to, String title, int camp, long time, String text, long item, long mission) {
            java.util.Set<Character> hearers = new java.util.LinkedHashSet<Character>();
            hearers.add(character);
            if (channel == 1 && character.gold < WORLD_FEE) {
                send(new Message(Message.FEE_CHAT_ALLOW_REQ).writeByte(channel).writeBoolean(false)
                        .writeUTF("Kênh thế giới cần " + WORLD_FEE + " vàng"));
                return;
            }
            if (channel == 2) {
                Session s = sessionOf(to);
                if (s == null) {
                    send(new Message(Message.CHAT_FAILED_REQ).writeUTF(to + " không có trong game"));
                    return;
                }
                hearers.add(s.character);
            } else if (channel == 3) {
                hearers.addAll(teamMembers());
            } else if (channel == 4 && character.guild != null && character.guild.muted.contains(character)) {
                send(new Message(Message.CHAT_FAILED_REQ).writeUTF("B\u1ea1n b\u1ecb c\u1ea5m ph\u00e1t bi\u1ec3u trong bang"));
                return;
            } else if (channel == 4) {
                hearers.addAll(guildMembers());
            }
            for (Session s : sessions) {
                Character c = s.character;
                if (c != null && (channel == 1 || channel == 0 && c.map == character.map || channel == 5 && c.camp == character.camp)) {
                    hearers.add(c);
                }
            }
            if (channel == 1) {
                character.gold -= WORLD_FEE;
                sendGold();
            }
            Article a = articles.get(item);
            String task = "";
            for (Mission m : missions) {
                task = m.id == mission ? m.title : task;
            }
            Message line = new Message(Message.CHAT_MESSAGE_REQ).writeInt(channel).writeUTF(to).writeLong(character.id).writeUTF(character.name)
                    .writeUTF(title).writeInt(camp).writeLong(time).writeUTF(text).writeLong(item).writeUTF(a == null ? "" : a.name)
                    .writeLong(mission).writeUTF(task);
            for (Character c : hearers) {
                Session s = sessionOf(c.id);
                if (s != null && c.channels[channel] != 0) {
                    if (a != null) {
                        s.sendArticles(Collections.singletonList(a));
                    }
                    s.send(line);
                }
            }
        }

        /** The members of the character's team, who hear its team lines. */
        List<Character> teamMembers() {
            return character.team == null ? new ArrayList<Character>() : character.team.members;
        }

        /** The members of the character's guild, who hear its guild lines and get its guild mails. */
        List<Character> guildMembers() {
            return character.guild == null ? new ArrayList<Character>() : new ArrayList<Character>(character.guild.members.keySet());
        }

        /** The character's mails as the mailbox lists them; a mail's gold counts as one more attachment. */
        private void mails() {
            List<Mail> list = character.mails;
            long[] ids = new long[list.size()];
            long[] times = new long[ids.length];
            byte[] read = new byte[ids.length];
            byte[] types = new byte[ids.length];
            String[] senders = new String[ids.length];
            String[] titles = new String[ids.length];
            int[] attached = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Mail m = list.get(i);
                ids[i] = m.id;
                times[i] = m.time;
                read[i] = (byte) (m.read ? 1 : 0);
                types[i] = (byte) (m.collect > 0 ? 1 : 0);
                senders[i] = m.from;
                titles[i] = m.title;
                attached[i] = m.articles.size() + (m.gold > 0 ? 1 : 0);
            }
            send(new Message(Message.MAIL_LIST_RES).writeLongs(ids).writeBytes(read).writeBytes(types).writeUTFs(senders).writeUTFs(titles)
                    .writeLongs(times).writeInt(0).writeInt(1).writeInts(attached));
        }

        /** The character's mail with the id, or null. */
        private Mail mail(long id) {
            for (Mail m : character.mails) {
                if (m.id == id) {
                    return m;
                }
            }
            return null;
        }

        /**
         * A mail opened, with the definitions of its articles: it is read from now on. A mail of type
         * 1 asks gold on delivery, and its money is that gold; else its money is the gold it brings.
         */
        private void readMail(long id) {
            Mail m = mail(id);
            if (m == null) {
                return;
            }
            m.read = true;
            long[] ids = new long[m.articles.size()];
            int[] counts = new int[ids.length];
            List<Article> defined = new ArrayList<Article>();
            for (int i = 0; i < ids.length; i++) {
                ids[i] = m.articles.get(i)[0];
                counts[i] = (int) m.articles.get(i)[1];
                defined.add(articles.get(ids[i]));
            }
            sendArticles(defined);
            send(new Message(Message.MAIL_GET_RES).writeByte(0).writeUTF(m.from).writeUTF(m.title).writeInt(m.collect > 0 ? 1 : 0).writeUTF(m.text)
                    .writeLongs(ids).writeInts(counts).writeInt((int) (m.collect > 0 ? m.collect : m.gold)).writeInt(0).writeLong(m.id)
                    .writeLong(m.time).writeInt(1));
            System.out.println("   " + character.name + " reads mail " + id);
            mails();
        }

        /**
         * Sends a mail to the character named: the articles attached (ids of -1 are rows taken off
         * again, the counts go with the others in order) leave the bag and the gold the purse. A
         * name of nobody, or what the character does not have, is refused with a text.
         */
        private void sendMail(String to, String title, String text, long[] ids, int[] counts, int gold, int collect) {
            Character target = find(-1, to);
            List<long[]> attached = new ArrayList<long[]>();
            for (int i = 0, j = 0; i < ids.length && j < counts.length; i++) {
                if (ids[i] != -1) {
                    attached.add(new long[] {ids[i], counts[j++]});
                }
            }
            String refused = target == null ? "K có nhân vật này" : null;
            if (gold < 0 || collect < 0 || gold > character.gold) {
                refused = "K đủ vàng";
            }
            for (long[] a : attached) {
                if (a[1] < 1 || row(a[0], 1) < 0 || character.bag.get(row(a[0], 1))[1] < a[1]) {
                    refused = "K có đủ bài viết";
                }
            }
            if (refused != null) {
                hint(refused);
                return;
            }
            Mail m = new Mail(nextMail++, character.name, title, text);
            for (long[] a : attached) {
                take(row(a[0], 1), (int) a[1]);
                m.articles.add(a);
            }
            m.gold = gold;
            m.collect = collect;
            character.gold -= gold;
            sendGold();
            target.mails.add(m);
            System.out.println("   mail " + m.id + " from " + character.name + " to " + to + ": " + title + " (" + attached.size()
                    + " articles, " + gold + " gold, " + collect + " on delivery)");
            hint("Đã gửi thư cho " + to);
        }

        /**
         * The mail's articles go into the bag and its gold into the purse; the gold it asks on
         * delivery goes to its sender, and without that gold nothing is taken.
         */
        private void takeOut(long id) {
            Mail m = mail(id);
            String refused = m == null || m.articles.isEmpty() && m.gold == 0 ? "Thư k có đính kèm"
                    : m.collect > character.gold ? "K đủ vàng" : null;
            if (refused != null) {
                send(new Message(Message.MAIL_GETOUT_ARTICLE_RES).writeUTF(refused));
                return;
            }
            for (long[] a : m.articles) {
                give(articles.get(a[0]), (int) a[1]);
            }
            character.gold += m.gold - m.collect;
            Character sender = find(-1, m.from);
            if (sender != null && m.collect > 0) {
                sender.gold += m.collect;
                Session s = sessionOf(sender.id);
                if (s != null) {
                    s.sendGold();
                }
            }
            sendGold();
            System.out.println("   " + character.name + " takes the attachments of mail " + id + " (" + m.articles.size() + " articles, "
                    + m.gold + " gold, " + m.collect + " paid)");
            m.articles.clear();
            m.gold = 0;
            m.collect = 0;
            send(new Message(Message.MAIL_GETOUT_ARTICLE_RES).writeUTF("Đã nhận đính kèm"));
            mails();
        }

        private void deleteMail(long id) {
            Mail m = mail(id);
            if (m != null) {
                character.mails.remove(m);
                System.out.println("   " + character.name + " deletes mail " + id);
            }
            send(new Message(Message.MAIL_DELETE_RES).writeUTF("Đã xóa thư"));
            mails();
        }

        /** Offers the player a trade: it must be in the game on the same map, and neither side trading. */
        private void invite(int playerId) {
            Session other = sessionOf(playerId);
            if (other == null || other == this || other.character.map != character.map || other.partner != null || partner != null) {
                hint("K giao d\u1ecbch \u0111c v\u1edbi ng\u01b0\u1eddi n\u00e0y");
                return;
            }
            other.inviter = this;
            System.out.println("   " + character.name + " offers " + other.character.name + " a trade");
            other.send(new Message(Message.CREATE_DEAL_REQ).writeInt(character.id));
        }

        /** The answer to the trade the player offered: on yes both sides see the trade's window. */
        private void answer(int playerId, boolean accepted) {
            Session other = inviter;
            inviter = null;
            if (other == null || other.character == null || other.character.id != playerId || other.partner != null || partner != null) {
                return;
            }
            System.out.println("   " + character.name + (accepted ? " accepts" : " refuses") + " the trade of " + other.character.name);
            if (!accepted) {
                other.hint(character.name + " t\u1eeb ch\u1ed1i giao d\u1ecbch");
                return;
            }
            for (Session s : new Session[] {this, other}) {
                s.partner = s == this ? other : this;
                s.offer.clear();
                s.offerGold = 0;
                s.locked = false;
                s.send(new Message(Message.DEAL_CREATED_REQ).writeInt(s.partner.character.id));
            }
        }

        private void offerGold(int amount) {
            if (amount < 0 || amount > character.gold) {
                dealUpdate();
                return;
            }
            offerGold = amount;
            System.out.println("   " + character.name + " offers " + amount + " gold");
            dealChanged();
        }

        /** Offers count of the article of the bag's row (again: the new count); a wrong row or count, or a bound article, changes nothing. */
        private void offerArticle(int row, long id, int count) {
            if (row < 0 || row >= character.bag.size() || character.bag.get(row)[0] != id || count < 1 || count > character.bag.get(row)[1] || articles.get(id).bound) {
                dealUpdate();
                return;
            }
            offer.removeIf(o -> o[0] == row);
            offer.add(new long[] {row, id, count});
            System.out.println("   " + character.name + " offers " + articles.get(id).name + " x" + count);
            dealChanged();
        }

        /** An offer changed: both sides must agree again, and both see the offers. */
        private void dealChanged() {
            locked = false;
            partner.locked = false;
            dealUpdate();
            partner.dealUpdate();
        }

        /** Both offers as this side sees them (its own with their bag rows), with the definitions of the other's articles. */
        private void dealUpdate() {
            List<Article> theirs = new ArrayList<Article>();
            for (long[] o : partner.offer) {
                theirs.add(articles.get(o[1]));
            }
            sendArticles(theirs);
            send(offerOf(offerOf(new Message(Message.DEAL_UPDATE_REQ), this, true), partner, false));
        }

        private Message offerOf(Message m, Session side, boolean rows) {
            long[] ids = new long[side.offer.size()];
            int[] counts = new int[ids.length];
            int[] slots = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                slots[i] = (int) side.offer.get(i)[0];
                ids[i] = side.offer.get(i)[1];
                counts[i] = (int) side.offer.get(i)[2];
            }
            m.writeLongs(ids).writeInts(counts).writeInt((int) side.offerGold);
            return (rows ? m.writeInts(slots) : m).writeBoolean(side.locked);
        }

        /** This side agrees to the trade as it stands, or no more; once both agree it is made. */
        private void lock(boolean on) {
            locked = on;
            System.out.println("   " + character.name + (on ? " locks" : " unlocks") + " the trade");
            if (locked && partner.locked) {
                make();
            } else {
                dealUpdate();
                partner.dealUpdate();
            }
        }

        /** Whether this side still has what it offers. */
        private boolean holdsOffer() {
            for (long[] o : offer) {
                if (row(o[1], 1) < 0 || character.bag.get(row(o[1], 1))[1] < o[2]) {
                    return false;
                }
            }
            return offerGold <= character.gold;
        }

        /** Each side's articles and gold go to the other; the trade is cancelled if a side no more has what it offers. */
        private void make() {
            if (!holdsOffer() || !partner.holdsOffer()) {
                endDeal(Message.DEAL_CANCEL_REQ, "Giao d\u1ecbch \u0111\u00e3 h\u1ee7y");
                return;
            }
            for (Session s : new Session[] {this, partner}) {
                for (long[] o : s.offer) {
                    s.partner.give(s.take(s.row(o[1], 1), (int) o[2]), (int) o[2]);
                }
                s.character.gold -= s.offerGold;
                s.partner.character.gold += s.offerGold;
            }
            sendGold();
            partner.sendGold();
            System.out.println("   trade of " + character.name + " and " + partner.character.name + " made");
            endDeal(Message.DEAL_MAKED_REQ, "Giao d\u1ecbch th\u00e0nh c\u00f4ng");
        }

        /** The trade ends on both sides (made or cancelled): its window closes, the text says how it ended. */
        private void endDeal(short type, String text) {
            for (Session s : new Session[] {this, partner}) {
                s.partner = null;
                s.send(new Message(type));
                s.hint(text);
            }
        }

        /** A list of the character (0 friends, 1 black list, 2 enemies): who is in the game, level, role, when last seen. */
        private void relationList(int kind) {
            List<Character> list = character.relations.get(kind);
            int[] ids = new int[list.size()];
            String[] names = new String[ids.length];
            byte[] online = new byte[ids.length];
            short[] levels = new short[ids.length];
            byte[] roles = new byte[ids.length];
            long[] seen = new long[ids.length];
            for (int i = 0; i < ids.length; i++) {
                Character c = list.get(i);
                ids[i] = c.id;
                names[i] = c.name;
                online[i] = (byte) (sessionOf(c.id) != null ? 1 : 0);
                levels[i] = c.level;
                roles[i] = c.role;
                seen[i] = c.seen;
            }
            send(new Message(Message.GET_TYPEPLAYER_RES).writeByte(kind).writeInts(ids).writeUTFs(names).writeBytes(online)
                    .writeShorts(levels).writeBytes(roles).writeLongs(seen));
        }

        /**
         * Adds (0) or removes (1) the character of the id (of the name when it is -1) to or from a list; the
         * list goes back. Blocking a friend drops it from the friends, and makes this one the other's enemy.
         */
        private void relation(byte operation, byte kind, int id, String name) {
            Character other = find(id, name);
            if (other == null || other == character || kind < 0 || kind > 2) {
                hint(other == character ? "K th\u1ec3 th\u00eam ch\u00ednh m\u00ecnh" : "K c\u00f3 ng\u01b0\u1eddi ch\u01a1i n\u00e0y");
                return;
            }
            List<Character> list = character.relations.get(kind);
            list.remove(other);
            if (operation == 0) {
                list.add(other);
            }
            System.out.println("   " + character.name + (operation == 0 ? " puts " : " takes ") + other.name + " on list " + kind);
            if (kind == 1) {
                if (character.relations.get(0).remove(other)) {
                    relationList(0);
                }
                other.relations.get(2).remove(character);
                if (operation == 0) {
                    other.relations.get(2).add(character);
                }
                Session s = sessionOf(other.id);
                if (s != null) {
                    s.send(new Message(Message.TRANSIENTENEMY_CHANGE_REQ).writeByte(operation).writeByte(2).writeInt(character.id));
                }
            }
            relationList(kind);
        }

        /** Another character's sheet: its attributes and its equipment, with their definitions. */
        private void profile(int id) {
            Character c = find(id, null);
            if (c == null) {
                hint("K c\u00f3 ng\u01b0\u1eddi ch\u01a1i n\u00e0y");
                return;
            }
            List<Article> worn = new ArrayList<Article>();
            for (long w : c.worn) {
                if (w >= 0) {
                    worn.add(articles.get(w));
                }
            }
            sendArticles(worn);
            Message m = new Message(Message.QUERY_OTHER_PLAYER_RES).writeInt(c.id).writeLongs(c.worn).writeInt(1);
            player(m, c);
            send(m.writeInts(attributes(c)));
            System.out.println("   " + character.name + " looks at " + c.name);
        }

        /** Invites the player into this one's team: it must be in the game and in no team, and this one the captain if in one. */
        private void teamInvite(int playerId) {
            Session other = sessionOf(playerId);
            if (other == null || other == this || other.character.team != null || character.team != null && character.team.captain != character) {
                hint("K m\u1eddi \u0111c ng\u01b0\u1eddi n\u00e0y");
                return;
            }
            other.teamInviter = this;
            System.out.println("   " + character.name + " invites " + other.character.name + " into the team");
            other.send(new Message(Message.TEAM_INVITE_NOTIFY_REQ).writeInt(character.id).writeUTF(character.name));
        }

        /** The answer to the invitation: on yes this one joins the inviter's team, formed with the inviter as captain if need be. */
        private void teamAnswer(int inviterId, boolean accepted) {
            Session inviter = teamInviter;
            teamInviter = null;
            if (inviter == null || inviter.character == null || inviter.character.id != inviterId || character.team != null) {
                return;
            }
            System.out.println("   " + character.name + (accepted ? " joins" : " refuses") + " the team of " + inviter.character.name);
            if (!accepted) {
                inviter.hint(character.name + " t\u1eeb ch\u1ed1i v\u00e0o \u0111\u1ed9i");
                return;
            }
            Team team = inviter.character.team;
            if (team == null) {
                team = inviter.character.team = new Team(nextTeam++, inviter.character);
                inviter.teamOf(team);
            }
            tellTeam(team, new Message(Message.TEAM_MEMBER_JOIN_REQ).writeInt(team.id).writeInt(character.id).writeUTF(character.name));
            team.members.add(character);
            teamOf(team);
            inviter.hint(character.name + " \u0111\u00e3 v\u00e0o \u0111\u1ed9i");
        }

        /** The character is in the team: it gets the team, then its members. */
        private void teamOf(Team team) {
            character.team = team;
            int[] ids = new int[team.members.size()];
            Message players = new Message(Message.TEAM_QUERY_PLAYER_RES).writeInt(ids.length);
            for (int i = 0; i < ids.length; i++) {
                ids[i] = team.members.get(i).id;
                player(players, team.members.get(i));
            }
            send(new Message(Message.TEAM_QUERY_RES).writeInt(team.id).writeInt(team.captain.id).writeInts(ids).writeByte(2).writeByte(ids.length));
            send(players);
        }

        private void tellTeam(Team team, Message m) {
            for (Character c : team.members) {
                sessionOf(c.id).send(m);
            }
        }

        /** The character leaves its team: the others are told, the next member is captain if it was, a team of one is dissolved. */
        private void leaveTeam() {
            Team team = character.team;
            if (team == null) {
                return;
            }
            team.members.remove(character);
            character.team = null;
            System.out.println("   " + character.name + " leaves the team");
            tellTeam(team, new Message(Message.TEAM_MEMBER_LEAVE_REQ).writeInt(character.id));
            if (team.captain == character) {
                team.captain = team.members.get(0);
                tellTeam(team, new Message(Message.TEAM_CHANGE_CAPTAIN_REQ).writeInt(team.captain.id));
            }
            if (team.members.size() == 1) {
                tellTeam(team, new Message(Message.TEAM_DISSOLVE_REQ));
                team.members.get(0).team = null;
            }
        }

        /** Operation 0 takes the other as the character's master (who gives it more experience); the others are only logged. */
        private void master(byte operation, int id) {
            Character other = find(id, null);
            System.out.println("   " + character.name + ": master operation " + operation + (other != null ? " with " + other.name : ""));
            if (operation != 0 || other == null || other == character) {
                return;
            }
            if (character.master != null || other.master == character) {
                hint(character.master != null ? "B\u1ea1n \u0111\u00e3 c\u00f3 s\u01b0 ph\u1ee5" : other.name + " l\u00e0 \u0111\u1ed3 \u0111\u1ec7 c\u1ee7a b\u1ea1n");
                return;
            }
            character.master = other;
            hint(other.name + " \u0111\u00e3 l\u00e0 s\u01b0 ph\u1ee5 c\u1ee7a b\u1ea1n");
            Session s = sessionOf(other.id);
            if (s != null) {
                s.hint(character.name + " \u0111\u00e3 l\u00e0 \u0111\u1ed3 \u0111\u1ec7 c\u1ee7a b\u1ea1n");
            }
        }

        /** The character's master (relation 0) and apprentices (1), each in the game or not. */
        private void masters() {
            List<Character> apprentices = new ArrayList<Character>();
            for (Account a : accounts.values()) {
                for (Character c : a.characters) {
                    if (c.master == character) {
                        apprentices.add(c);
                    }
                }
            }
            List<Character> master = new ArrayList<Character>();
            if (character.master != null) {
                master.add(character.master);
            }
            for (int relation = 0; relation < 2; relation++) {
                List<Character> list = relation == 0 ? master : apprentices;
                String[] names = new String[list.size()];
                int[] levels = new int[names.length];
                byte[] roles = new byte[names.length];
                String[] texts = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).name;
                    levels[i] = list.get(i).level;
                    roles[i] = list.get(i).role;
                    texts[i] = sessionOf(list.get(i).id) != null ? "(Online)" : "(Offline)";
                }
                send(new Message(Message.QUERY_MASTERS_AND_PRENTICES_RES).writeByte(relation).writeUTFs(names).writeInts(levels)
                        .writeBytes(roles).writeUTFs(texts));
            }
        }

        /** Sends the message to every character on the map but except's. */
        private void toMap(int map, Message m, Character except) {
            for (Session s : sessions) {
                if (s.character != null && s.character.map == map && s.character != except) {
                    s.send(m);
                }
            }
        }

        /** Tells the map the life now of a character (kind 0) or a monster (kind 1). */
        private void life(int map, int kind, int id, int hp) {
            toMap(map, new Message(Message.NOTIFY_EVENT_REQ).writeByte(kind).writeInt(id).writeByte(0).writeInt(hp), null);
        }

        /**
         * A cast of the character's skill on a monster (targetId, 0 for none: at x, y): refused when
         * the skill is not learnt, cooling down or out of range; else its cooldown starts, the others
         * on the map see it and the monster loses life.
         */
        private void cast(int skillId, byte level, int targetId, int x, int y) {
            int k = skillId - 100 - character.role * 10;
            long now = System.currentTimeMillis();
            Thing target = null;
            for (Thing t : things) {
                if (t.id == targetId && t.kind == 2 && t.map == character.map && t.hp > 0) {
                    target = t;
                }
            }
            String refused = k < 0 || k >= SKILL_DATA.length || character.skills[k] < 1 || character.hp <= 0 ? "not usable"
                    : character.cooldowns.containsKey(skillId) && now + 300 < character.cooldowns.get(skillId) ? "cooling down"
                    : targetId != 0 && (target == null || Math.hypot(target.x - character.x, target.y - character.y) > FIGHT[k][0] + 16)
                    ? "out of range" : null;
            if (refused != null) {
                System.out.println("   " + character.name + ": skill " + skillId + " refused, " + refused);
                return;
            }
            int[] f = FIGHT[k];
            character.cooldowns.put(skillId, now + f[1] + f[2] + f[3]);
            send(new Message(Message.SKILL_CD_MODIFY_REQ).writeInt(skillId).writeShort(character.skills[k]).writeByte(3).writeLong(now));
            System.out.println("   " + character.name + " casts " + skillName(k) + (target != null ? " on " + target.name : ""));
            if (target == null) {
                toMap(character.map, new Message(Message.NONTARGET_SKILL_BROADCAST_REQ).writeByte(0).writeInt(character.id).writeShort(x)
                        .writeShort(y).writeInt(skillId).writeByte(character.skills[k]), character);
                return;
            }
            toMap(character.map, new Message(Message.TARGET_SKILL_BROADCAST_REQ).writeByte(0).writeInt(character.id).writeByte(1)
                    .writeInt(target.id).writeInt(skillId).writeByte(character.skills[k]), character);
            target.hp = Math.max(0, target.hp - (10 + 8 * character.skills[k]));
            System.out.println("   " + target.name + " life " + target.hp + "/" + target.life);
            life(target.map, 1, target.id, target.hp);
            if (target.hp == 0) {
                die(target);
            } else if (target.foe == null) {
                fightBack(target);
            }
        }

        /** The monster leaves a drop and the character gains experience; the monster is back 15 s later. */
        private void die(final Thing monster) {
            character.exp += monster.level * 20;
            System.out.println("   " + monster.name + " dies: " + character.name + " has " + character.exp + " experience");
            send(new Message(Message.NOTIFY_SELFCHANGE_REQ).writeInt(1).writeInt(character.id).writeInt(4).writeInt(character.exp));
            Thing drop = new Thing(3, nextDrop++, "T\u00fai \u0111\u1ed3", monster.map, monster.x, monster.y);
            drop.gold = 10 * monster.level;
            drop.loot.add(articles.get(353L));
            things.add(drop);
            Message gone = new Message(Message.AROUND_CHANGE_REQ).writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(1);
            thing(gone, monster);
            thing(gone.writeInt(1), drop);
            toMap(monster.map, gone.writeInt(0), null);
            timer.schedule(new TimerTask() {
                public void run() {
                    synchronized (GameServer.this) {
                        monster.hp = monster.life;
                        Message back = new Message(Message.AROUND_CHANGE_REQ).writeInt(0).writeInt(0).writeInt(1);
                        thing(back, monster);
                        toMap(monster.map, back.writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(0), null);
                        System.out.println("   " + monster.name + " is back");
                    }
                }
            }, 15000);
        }

        /** The monster strikes the character every 1.5 s while both live on one map. */
        private void fightBack(final Thing monster) {
            final Character c = character;
            monster.foe = c;
            timer.schedule(new TimerTask() {
                public void run() {
                    synchronized (GameServer.this) {
                        if (monster.hp <= 0 || c.hp <= 0 || c.map != monster.map || character != c || !sessions.contains(Session.this)) {
                            monster.foe = null;
                            cancel();
                            return;
                        }
                        c.hp = Math.max(0, c.hp - 3 * monster.level);
                        System.out.println("   " + monster.name + " strikes " + c.name + ": life " + c.hp);
                        toMap(c.map, new Message(Message.TARGET_SKILL_BROADCAST_REQ).writeByte(1).writeInt(monster.id).writeByte(0)
                                .writeInt(c.id).writeInt(100 + c.role * 10).writeByte(1), null);
                        life(c.map, 0, c.id, c.hp);
                        if (c.hp == 0) {
                            System.out.println("   " + c.name + " dies");
                            send(new Message(Message.PLAYER_DEAD_REQ).writeInt(monster.id));
                            revive(c);
                        }
                    }
                }
            }, 1000, 1500);
        }

        /** The character's guild; a character in none is told so, and null is returned. */
        private Guild guild() {
            if (character.guild == null) {
                hint("B\u1ea1n k c\u00f3 b\u0103ng nh\u00f3m!");
            }
            return character.guild;
        }

        /** Founds the guild with the character as its leader, if the name is free and the character in no guild. */
        private void createGuild(String name) {
            String error = name.length() == 0 ? "H\u00e3y nh\u1eadp t\u00ean Bang" : character.guild != null ? "B\u1ea1n \u0111\u00e3 c\u00f3 Bang" : null;
            for (Guild g : guilds) {
                if (g.name.equals(name)) {
                    error = "T\u00ean Bang \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng";
                }
            }
            send(new Message(Message.GANG_CREATE_RES).writeByte(error == null ? 0 : 1).writeUTF(error == null ? "T\u1ea1o Bang th\u00e0nh c\u00f4ng" : error));
            if (error == null) {
                Guild g = new Guild(nextGuild++, name, character.name);
                guilds.add(g);
                character.guild = g;
                g.members.put(character, 0);
                System.out.println("   " + character.name + " founds the guild " + name);
                send(new Message(Message.GANG_CONFIRM_CREATE_REQ).writeUTF(name).writeUTF("Bang " + name + " \u0111\u00e3 th\u00e0nh l\u1eadp, b\u1ea1n l\u00e0 Bang ch\u1ee7"));
            }
        }

        /** Asks the player in the game with the name, in no guild, to join the character's guild. */
        private void inviteToGuild(String name) {
            Session other = sessionOf(name);
            if (other == null || other.character.guild != null) {
                hint("K m\u1eddi \u0111c " + name);
                return;
            }
            other.guildInviter = this;
            System.out.println("   " + character.name + " invites " + name + " into " + character.guild.name);
            other.send(new Message(Message.GANG_INVITE_REQ).writeUTF(character.name).writeUTF(character.guild.name));
        }

        /** The answer to the invitation of the inviter: on yes the character joins its guild as a member. */
        private void joinGuild(String inviterName, boolean agreed) {
            Session other = guildInviter;
            guildInviter = null;
            if (other == null || other.character == null || !other.character.name.equals(inviterName) || other.character.guild == null
                    || character.guild != null) {
                return;
            }
            System.out.println("   " + character.name + (agreed ? " joins " : " refuses to join ") + other.character.guild.name);
            other.send(new Message(Message.GANG_INVITE_AGREE_REQ).writeBoolean(agreed).writeUTF(character.name));
            if (agreed) {
                character.guild = other.character.guild;
                character.guild.members.put(character, 3);
                send(new Message(Message.GANG_CONFIRM_CREATE_REQ).writeUTF(character.guild.name)
                        .writeUTF("B\u1ea1n \u0111\u00e3 v\u00e0o bang " + character.guild.name));
            }
        }

        /** A page of the guild's members: name, id, level, rank, online, title, and the gold each gave the fund. */
        private void members(int size, int page) {
            List<Character> all = new ArrayList<Character>(character.guild.members.keySet());
            List<Character> rows = all.subList(Math.min(all.size(), Math.max(0, page) * size), Math.min(all.size(), (Math.max(0, page) + 1) * size));
            String[] names = new String[rows.size()];
            int[][] ints = new int[5][rows.size()];
            byte[] online = new byte[rows.size()];
            long[] given = new long[rows.size()];
            for (int i = 0; i < names.length; i++) {
                Character c = rows.get(i);
                names[i] = c.name;
                ints[0][i] = c.id;
                ints[1][i] = c.level;
                ints[2][i] = character.guild.members.get(c);
                ints[3][i] = c.title;
                ints[4][i] = (int) c.given;
                online[i] = (byte) (sessionOf(c.id) != null ? 1 : 0);
                given[i] = c.given;
            }
            send(new Message(Message.GANG_LIST_MEMBER_RES).writeUTFs(names).writeInts(ints[0]).writeInts(ints[1]).writeInts(ints[2])
                    .writeBytes(online).writeInts(ints[3]).writeInts(ints[4]).writeLongs(given).writeInt((all.size() + size - 1) / size));
        }

        /** A guild's name, leader, level, members, notice, place among the guilds, fund and most members. */
        private void guildDetail(Guild g) {
            int rank = 1;
            for (Guild o : guilds) {
                rank += o.level > g.level ? 1 : 0;
            }
            send(new Message(Message.GANG_DETAIL_RES).writeUTF(g.name).writeUTF(g.leader()).writeInt(g.level).writeInt(g.members.size())
                    .writeUTF(g.notice).writeUTF("H\u1ea1ng " + rank).writeInt((int) g.fund).writeInt(20));
        }

        /**
         * Expels, mutes (or unmutes) or appoints the member with the name: the leader and the
         * deputies act on members of a lower rank; a leader who appoints a new leader becomes a deputy.
         */
        private void manage(short type, String name, DataInputStream in) throws IOException {
            Guild g = character.guild;
            Character target = null;
            for (Character c : g.members.keySet()) {
                target = c.name.equals(name) ? c : target;
            }
            int mine = g.members.get(character);
            // Expelling and muting need no more than appointing to the lowest rank.
            int rank = type == Message.GANG_TITLE_SET_REQ ? in.readInt() : RANKS.length - 1;
            boolean mute = type == Message.GANG_FORBID_REQ && in.readBoolean();
            boolean allowed = target != null && mine <= 1 && g.members.get(target) > mine && rank >= 0 && rank < RANKS.length
                    && (rank > mine || mine == 0);
            short answer = type == Message.GANG_KICKOUT_REQ ? Message.GANG_KICKOUT_RES : type == Message.GANG_FORBID_REQ ? Message.GANG_FORBID_RES
                    : Message.GANG_TITLE_SET_RES;
            String text = "K \u0111\u1ee7 quy\u1ec1n";
            if (allowed && type == Message.GANG_KICKOUT_REQ) {
                g.members.remove(target);
                g.muted.remove(target);
                target.guild = null;
                text = "\u0110\u00e3 \u0111\u00e1 " + name + " kh\u1ecfi bang";
                Session s = sessionOf(target.id);
                if (s != null) {
                    s.send(new Message(Message.GANG_DISMISS_REQ));
                    s.hint("B\u1ea1n \u0111\u00e3 b\u1ecb \u0111\u00e1 kh\u1ecfi bang " + g.name);
                }
            } else if (allowed && type == Message.GANG_FORBID_REQ) {
                g.muted.remove(target);
                if (mute) {
                    g.muted.add(target);
                }
                text = mute ? "\u0110\u00e3 c\u1ea5m " + name + " ph\u00e1t bi\u1ec3u" : name + " \u0111c ph\u00e1t bi\u1ec3u l\u1ea1i";
            } else if (allowed) {
                if (rank == 0) {
                    g.members.put(character, 1);
                }
                g.members.put(target, rank);
                text = name + " gi\u1edd l\u00e0 " + RANKS[rank];
            }
            System.out.println("   " + character.name + " in " + g.name + ": " + text);
            send(new Message(answer).writeByte(allowed ? 0 : 1).writeUTF(text));
        }

        /** The character leaves its guild; the leader's leaving disbands it, and each other member is told. */
        private void leaveGuild() {
            Guild g = character.guild;
            boolean disband = g.members.get(character) == 0;
            if (disband) {
                guilds.remove(g);
                for (Character c : g.members.keySet()) {
                    Session s = sessionOf(c.id);
                    c.guild = null;
                    if (c != character && s != null) {
                        s.send(new Message(Message.GANG_DISMISS_REQ));
                        s.hint("Bang " + g.name + " \u0111\u00e3 gi\u1ea3i t\u00e1n");
                    }
                }
            } else {
                g.members.remove(character);
                g.muted.remove(character);
                character.guild = null;
            }
            System.out.println("   " + character.name + (disband ? " disbands " : " leaves ") + g.name);
            send(new Message(Message.GANG_LEAVE_RES).writeByte(0).writeUTF(disband ? "Bang " + g.name + " \u0111\u00e3 gi\u1ea3i t\u00e1n"
                    : "B\u1ea1n \u0111\u00e3 r\u1eddi bang " + g.name));
        }

        /** The guild warehouse: each row with its tab, the fund, the fund one gold gives and the gold the character gave. */
        private void sendGangDepot() {
            List<long[]> rows = character.guild.depot;
            long[][] longs = new long[3][rows.size()];
            int[][] ints = new int[3][rows.size()];
            List<Article> defs = new ArrayList<Article>();
            for (int i = 0; i < rows.size(); i++) {
                long[] r = rows.get(i);
                Article a = articles.get(r[1]);
                defs.add(a);
                longs[0][i] = a.id;
                longs[1][i] = r[3];
                longs[2][i] = r[4];
                ints[0][i] = (int) r[2];
                ints[1][i] = a.sell;
                ints[2][i] = (int) r[0];
            }
            sendArticles(defs);
            send(new Message(Message.GANGWAREHOUSE_GET_RES).writeLongs(longs[0]).writeLongs(longs[1]).writeLongs(longs[2]).writeInts(ints[0])
                    .writeInts(ints[1]).writeInts(ints[2]).writeLong(character.guild.fund).writeInt(1).writeInt((int) character.given));
        }

        /** A line of the guild's journal, for the tab (-1: the fund, shown with every tab). */
        private void record(int tab, String text) {
            character.guild.journal.add(0, new String[] {String.valueOf(tab), text});
            System.out.println("   journal of " + character.guild.name + ": " + text);
        }

        /** count lines of the tab's journal from offset, and its number of pages of count lines. */
        private void journal(int tab, int offset, int count) {
            List<String> lines = new ArrayList<String>();
            for (String[] line : character.guild.journal) {
                if (line[0].equals(String.valueOf(tab)) || line[0].equals("-1")) {
                    lines.add(line[1]);
                }
            }
            List<String> page = lines.subList(Math.min(lines.size(), Math.max(0, offset)), Math.min(lines.size(), Math.max(0, offset) + count));
            send(new Message(Message.GANGWAREHOUSE_JOURNAL_RES).writeInt(Math.max(1, (lines.size() + count - 1) / count))
                    .writeUTFs(page.toArray(new String[0])));
        }

        /** Gives gold of the character to its guild's fund. */
        private void donate(long amount) {
            if (amount <= 0 || amount > character.gold) {
                hint("Kh\u00f4ng \u0111\u1ee7 v\u00e0ng");
                return;
            }
            character.gold -= amount;
            character.given += amount;
            character.guild.fund += amount;
            sendGold();
            record(-1, character.name + " t\u1eb7ng " + amount + " v\u00e0ng v\u00e0o qu\u1ef9");
            sendGangDepot();
        }

        /** Refers a friend by phone: the stand-in sends the friend the invitation once, as an SMS, and answers with its text. */
        private void recommend(String phone, String nickname) {
            String by = referrals.get(phone);
            if (by == null) {
                referrals.put(phone, character.name);
                System.out.println("SMS to " + phone + ": " + nickname + " \u01a1i, " + character.name + " m\u1eddi b\u1ea1n ch\u01a1i game");
            }
            send(new Message(Message.NEW_RECOMMEND_RES).writeUTF("\u0110\u1ec1 ngh\u1ecb")
                    .writeUTF(by == null ? "\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi t\u1edbi " + nickname + " (" + phone + ")"
                            : "S\u1ed1 " + phone + " \u0111\u00e3 \u0111c " + by + " gi\u1edbi thi\u1ec7u")
                    .writeUTF("").writeUTF(character.name).writeUTF(character.guild == null ? "" : character.guild.name).writeUTF("")
                    .writeByte(by == null ? 0 : 1));
        }

        /** Three seconds after dying the character lives again, in the village. */
        private void revive(final Character c) {
            timer.schedule(new TimerTask() {
                public void run() {
                    synchronized (GameServer.this) {
                        if (character != c) {
                            return;
                        }
                        c.hp = STATS[1];
                        changeMap(1, 120, 120);
                        System.out.println("   " + c.name + " revives");
                        send(new Message(Message.PLAYER_REVIVED_RES).writeByte(0).writeUTF("\u0110\u00e3 h\u1ed3i sinh \u1edf " + VILLAGE)
                                .writeInt(c.hp).writeInt(STATS[3]));
                    }
                }
            }, 3000);
        }
    }
}
