package module;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Account;
import unnamed.ActiveSkill;
import unnamed.AdvisorWindow;
import unnamed.MessageBox;
import unnamed.Article;
import unnamed.ArticleCache;
import unnamed.ArticleDescription;
import unnamed.ArticleStore;
import unnamed.AttackSkill;
import unnamed.AuraSkill;
import unnamed.BattleWindow;
import unnamed.Battlefield;
import unnamed.BattlefieldEntry;
import unnamed.BattlefieldInfoWindow;
import unnamed.BuffSkill;
import unnamed.ButtonEvent;
import unnamed.ChangedAttribute;
import unnamed.ChatAttachment;
import unnamed.ChatMessage;
import unnamed.ChatState;
import unnamed.PlayerTask;
import unnamed.ChoiceEvent;
import unnamed.ClientConnection;
import unnamed.ConnectionListener;
import unnamed.Consumable;
import unnamed.Creature;
import unnamed.PlayerActionMenu;
import unnamed.DefaultProtocolHandler;
import unnamed.DepotWindow;
import unnamed.Draft;
import unnamed.DropDown;
import unnamed.Entity;
import unnamed.Entry;
import unnamed.ErrorInfo;
import unnamed.Event;
import unnamed.EventHandler;
import unnamed.ExchangeDialog;
import unnamed.Fonts;
import unnamed.FriendEntry;
import unnamed.FriendListScreen;
import unnamed.GameState;
import unnamed.GameUtil;
import unnamed.GroupMemberScreen;
import unnamed.HealSkill;
import unnamed.HonorInfo;
import unnamed.ImageLoader;
import unnamed.InsetWindow;
import unnamed.InventoryWindow;
import unnamed.Item;
import unnamed.ReputeEntry;
import unnamed.ItemInfo;
import unnamed.ItemList;
import unnamed.Buff;
import unnamed.KnapsackSlot;
import unnamed.TextPane;
import unnamed.MailComposer;
import unnamed.MailItem;
import unnamed.MailboxWindow;
import unnamed.MapStore;
import unnamed.MenuManager;
import unnamed.Merchant;
import unnamed.Message;
import unnamed.MessageBuilder;
import unnamed.Mission;
import unnamed.MissionRegistry;
import unnamed.MonsterInfo;
import unnamed.Npc;
import unnamed.NpcInfo;
import unnamed.Objective;
import unnamed.Panel;
import unnamed.PassiveSkill;
import unnamed.PickUpWindow;
import unnamed.Player;
import unnamed.PlayerInfoWindow;
import unnamed.PlayerRegistry;
import unnamed.Preferences;
import unnamed.Progress;
import unnamed.ProtocolListener;
import unnamed.QuickSlotMenu;
import unnamed.RankWindow;
import unnamed.RecommendWindow;
import unnamed.RecordStore;
import unnamed.SceneObject;
import unnamed.ScreenListener;
import unnamed.ScreenManager;
import unnamed.Session;
import unnamed.ShopDialog;
import unnamed.Skill;
import unnamed.SkillManager;
import unnamed.SkillSet;
import unnamed.SkillWindow;
import unnamed.StrengthenWindow;
import unnamed.SummonSkill;
import unnamed.SynthesisWindow;
import unnamed.TaskWindow;
import unnamed.Team;
import unnamed.TeamInfoWindow;
import unnamed.TextBoxField;
import unnamed.TimeSync;
import unnamed.TransactionRow;
import unnamed.TransformSkill;
import unnamed.Window;
import unnamed.WindowInfo;
import unnamed.WindowOption;

/**
 * The in-game screen: the player on the ground, one window or menu over it at a time, the main
 * menu on the left soft key and the quick buttons on the right one. It is the protocol handler
 * while in the game. Also the start-up settings that GameApp reads from the app properties.
 */
public final class GameScreen extends DefaultProtocolHandler implements ScreenListener, ScreenManager,
        ConnectionListener, ProtocolListener {

    public static String serverAddress;
    public static int serverId;
    public static String versionName;
    public static int productId;
    public static int routeId;
    public static String extraInfo;
    public static String smsNumber;
    public static String smsPrefix;

    /** The labels of the main menu, which MainMenuHandler compares. */
    private static final String[] MENU = {"C\u1eeda h\u00e0ng", "T\u00fai \u0111\u1ef1ng \u0111\u1ed3", "Th\u00f4ng tin nh\u00e2n v\u1eadt",
            "K\u1ef9 n\u0103ng nh\u00e2n v\u1eadt ", "T\u1ef1 t\u00ecm \u0111\u01b0\u1eddng", "Nh\u1eadn nhi\u1ec7m v\u1ee5",
            "Th\u00f4ng tin ba\u0309n \u0111\u00f4\u0300", "Quan h\u1ec7 x\u00e3 h\u1ed9i", "Kho Bang", "Chat ", "C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng"};
    /** The quick buttons, by the id QuickButtonHandler switches on (1 to 12). */
    private static final String[] QUICK = {"T\u00fai \u0111\u1ef1ng \u0111\u1ed3", "BUFF", "Chat ", "Ch\u1ecdn m\u0103\u0323t", "H\u00f4\u0323p th\u01b0",
            "L\u00e0m m\u1edbi", "Th\u00f4ng tin Bang", "Ph\u00e1t bi\u1ec3u nhanh", "G\u1eedi e-mail", "Ph\u00f4i h\u00e0ng \u0111\u1ea7u", "Mua h\u00e0ng",
            "S\u1ef1 ki\u1ec7n"};

    private static GameScreen current;
    private final ClientConnection display;
    private final Player player;
    private final QuickButtonHandler quickButtons = new QuickButtonHandler(this);
    private final MainMenuHandler menus = new MainMenuHandler(this);
    /** Holds the open window (or menu) as its dialog, and draws the scene under it. */
    private final Panel root = new Panel() {
        protected void paint(Graphics g, Panel panel) {
            paintScene(g);
        }
    };
    private long lastPing;
    /** The map's loading: under way until endLoading, failed when a loading thread failed. */
    private final Progress progress = new Progress();
    private boolean loading = true;
    private boolean failed;
    /** The current map's images and features missing, and the replies received. */
    private int mapImages;
    private int mapFeatures;
    private int mapReplies;
    /** The world's maps and features missing, and the replies received. */
    private int worldMaps;
    private int worldFeatures;
    private int worldReplies;

    public GameScreen(ClientConnection display, Player player, Buff[] timers) {
        this.display = display;
        this.player = player;
        player.setBuffs(timers);
        Account.getInstance().setPlayer(player);
        if (Account.getInstance().getWorld() == null) {
            Account.getInstance().setWorld(new MapStore());
        }
        game.network = display;
    }

    public static Progress getProgress(GameScreen owner) {
        return owner.progress;
    }

    public static void setFailed(GameScreen owner, boolean failed) {
        owner.failed = failed;
    }

    /** The number of the map's tile images missing. */
    public static void setMapImageCount(GameScreen owner, int images) {
        owner.mapImages = images;
    }

    /** Counts the map's image replies from n again. */
    public static void setMapReplyCount(GameScreen owner, int n) {
        owner.mapReplies = n;
    }

    public static int getMapImageCount(GameScreen owner) {
        return owner.mapImages;
    }

    /** The number of the map's feature images missing. */
    public static void setMapFeatureCount(GameScreen owner, int features) {
        owner.mapFeatures = features;
    }

    public static int getMapFeatureCount(GameScreen owner) {
        return owner.mapFeatures;
    }

    /** Counts the world's image replies from n again. */
    public static void setWorldReplyCount(GameScreen owner, int n) {
        owner.worldReplies = n;
    }

    public static void setWorldIndex(GameScreen owner, int n) {
        owner.worldReplies = n;
    }

    /** The number of the world's map images missing. */
    public static void setWorldMapCount(GameScreen owner, int maps) {
        owner.worldMaps = maps;
    }

    public static int getWorldMapCount(GameScreen owner) {
        return owner.worldMaps;
    }

    public static int getWorldFeatureCount(GameScreen owner) {
        return owner.worldFeatures;
    }

    /** The number of the world's feature images missing. */
    public static void setWorldFeatureCount(GameScreen owner, int features) {
        owner.worldFeatures = features;
    }

    /** The count of replies that completes the world's images. */
    public static int getWorldImageCount(GameScreen owner) {
        return owner.worldMaps + owner.worldFeatures;
    }

    /** Ends the loading of the map: the scene shows. */
    public void endLoading() {
        loading = false;
    }

    /** Loads the map the player is on, and the world the first time. */
    private void enterMap(int mapId) {
        MapStore world = Account.getInstance().getWorld();
        world.setCurrent(mapId);
        Account.getInstance().getPlayers().getEntities().removeAllElements();
        Account.getInstance().setTarget(null);
        loading = true;
        failed = false;
        if (!world.isWorldLoaded()) {
            new WorldGenThread(this).start();
        }
        new MapGenThread(this).start();
    }

    public void onEnterGameRes(byte result, String message, int mapId, int playerId, short x, short y) {
        player.setId(playerId);
        player.setPosition(x, y);
        enterMap(mapId);
    }

    /** The character is on another map: path-finding walks on to the next link, if any. */
    public void onChangeGameReq(String gameName, int mapId, short[] position) {
        player.setPosition(position[0], position[1]);
        enterMap(mapId);
        player.walkOn();
    }

    /** Keeps an image the server sent; the map's last one ends the loading. */
    public void onImageServerReq(byte type, short id, byte[] data) {
        ImageLoader.instance.store(type, id, data);
        progress.advance();
        if (type == 7 || type == 8) {
            if (++mapReplies == mapImages + mapFeatures) {
                endLoading();
            }
        } else {
            worldReplies++;
        }
    }

    public void onAroundChangeReq(Player[] enteredPlayers, NpcInfo[] enteredNpcs, MonsterInfo[] enteredMonsters,
                                  Player[] leftPlayers, NpcInfo[] leftNpcs, MonsterInfo[] leftMonsters,
                                  SceneObject[] objects, ChangedAttribute[] changes) {
        PlayerRegistry around = Account.getInstance().getPlayers();
        Entity[][] left = {leftPlayers, leftNpcs, leftMonsters};
        for (int i = 0; i < left.length; i++) {
            for (int j = 0; j < left[i].length; j++) {
                around.getEntities().removeElement(around.find(left[i][j].getId()));
            }
        }
        Entity[][] entered = {enteredPlayers, enteredNpcs, enteredMonsters, objects};
        for (int i = 0; i < entered.length; i++) {
            for (int j = 0; j < entered[i].length; j++) {
                around.getEntities().removeElement(around.find(entered[i][j].getId()));
                around.getEntities().addElement(entered[i][j]);
            }
        }
        for (int i = 0; i < changes.length; i++) {
            Entity e = around.find(changes[i].objectId);
            if (e instanceof Creature && changes[i].attribute == 0) {
                ((Creature) e).setHp(changes[i].value);
            }
        }
        Entity target = Account.getInstance().getSelector().getTarget();
        if (target != null && target != player && !around.getEntities().contains(target)) {
            Account.getInstance().setTarget(null);
        }
    }

    /** The player, or the creature around with the id. */
    private Entity creature(int id) {
        return id == player.getId() ? player : Account.getInstance().getPlayers().find(id);
    }

    /** A creature cast a skill on another: the caster shows the cast. */
    public void onTargetSkillBroadcastReq(byte casterType, int casterId, byte targetType, int targetId, int skillId, byte skillLevel) {
        Entity caster = creature(casterId), target = creature(targetId);
        if (caster instanceof Creature && target instanceof Creature) {
            ((Creature) caster).skillCast.cast(skillId, skillLevel, (Creature) target, target.getX(), target.getY(), false);
        }
    }

    /** A creature cast a skill at a place. */
    public void onNontargetSkillBroadcastReq(byte casterType, int casterId, short x, short y, int skillId, byte skillLevel) {
        Entity caster = creature(casterId);
        if (caster instanceof Creature) {
            ((Creature) caster).skillCast.cast(skillId, skillLevel, null, x, y, false);
        }
    }

    /** One of the player's skills cools down (state 3) from cdTime, when its cast began, or is ready again (4). */
    public void onSkillCdModifyReq(int skillId, short level, byte cdType, long cdTime) {
        player.skillCast.setCooldown(skillId, cdType, cdTime, 0);
    }

    /** The character died: the fight stops. */
    public void onPlayerDeadReq(int killerId) {
        player.setHp(0);
        Account.getInstance().getAttacker().reset();
        Account.getInstance().showMessage(nameOf(killerId) + " \u0111\u00e3 \u0111\u00e1nh b\u1ea1i b\u1ea1n");
        refreshSheet();
    }

    public void onPlayerRevivedRes(byte result, String message, int hp, int mp) {
        player.setStat(0, hp);
        player.setStat(2, mp);
        Account.getInstance().showMessage(message);
        refreshSheet();
    }

    /** An obstacle of the map comes or goes. */
    public void onMapPolygonModifyReq(byte modifyType, short[] xPoints, short[] yPoints) {
        Account.getInstance().getWorld().collision.modify(modifyType, xPoints, yPoints);
    }

    /** Object type 0 is the player; others are creatures around. */
    public void onSetPositionReq(byte type, int id, short x, short y) {
        Entity e = id == player.getId() ? player : Account.getInstance().getPlayers().find(id);
        if (e != null) {
            e.setPosition(x, y);
        }
    }

    /** Event 0 sets a creature's hp. */
    public void onNotifyEventReq(byte type, int id, byte event, int value) {
        Entity e = id == player.getId() ? player : Account.getInstance().getPlayers().find(id);
        if (event == 0 && e instanceof Creature) {
            ((Creature) e).setHp(value);
        }
    }

    /** The player's attributes changed: the sheet, if open, shows them. */
    public void onNotifySelfchangeReq(ChangedAttribute[] changes) {
        for (int i = 0; i < changes.length; i++) {
            player.setStat(changes[i].attribute, changes[i].value);
        }
        refreshSheet();
    }

    /** The character sheet, if open, shows the player's data again. */
    private void refreshSheet() {
        if (root.getTopDialog() instanceof PlayerInfoWindow) {
            ((PlayerInfoWindow) root.getTopDialog()).refreshIfCurrent(player.getId());
        }
    }

    /** Article definitions: what the bag, the equipment and the other lists of articles show. */
    public void onQueryArticleRes(Article[] articles, Consumable[] props, Item[] items) {
        Article[][] kinds = {articles, props, items};
        for (int i = 0; i < kinds.length; i++) {
            for (int j = 0; j < kinds[i].length; j++) {
                ArticleStore.instance.put(kinds[i][j]);
            }
        }
    }

    /** An article's description; the views of the article look for it there. */
    public void onQueryArticleInfoRes(long articleId, String description) {
        Article article = ArticleStore.instance.get(articleId);
        if (article != null) {
            ArticleCache.cache.put(article, new ArticleDescription(description));
        }
    }

    /** The bag, row by row. */
    public void onQueryKnapsackRes(long[] articleIds, short[] counts, KnapsackSlot[] slots) {
        player.getInventory().clear();
        for (int i = 0; i < articleIds.length; i++) {
            player.getInventory().set(i, articleIds[i], counts[i]);
        }
        refreshBag();
    }

    /** A row of the bag changed (see ItemList.set). */
    public void onNotifyKnapsackChangeReq(short index, short count, long articleId) {
        player.getInventory().set(index, articleId, count);
        refreshBag();
    }

    /**
     * The open bag, or the open character sheet, shows the bag and the equipment as they are now;
     * in another window (a shop, the warehouse) the focused list keeps its selection on a row.
     */
    private void refreshBag() {
        if (root.getTopDialog() instanceof InventoryWindow) {
            ((InventoryWindow) root.getTopDialog()).refreshItems();
        } else if (root.getTopDialog() instanceof PlayerInfoWindow) {
            ((PlayerInfoWindow) root.getTopDialog()).refreshSlotIcons();
        } else if (root.getTopDialog() != null && root.getTopDialog().getFocused() instanceof DropDown) {
            ((DropDown) root.getTopDialog().getFocused()).refresh();
        }
        if (root.getTopDialog() instanceof StrengthenWindow) {
            ((StrengthenWindow) root.getTopDialog()).validateSelection();
        }
    }

    /** The equipment table: the article worn in each slot of its two rows (-1: none). */
    public void onQueryEquipmentTableRes(byte result, long[] equipmentIds, long[] articleIds) {
        long[][] rows = {equipmentIds, articleIds};
        for (int row = 0; row < rows.length; row++) {
            for (int slot = 0; slot < rows[row].length; slot++) {
                player.getArticles().setItem(row, slot, rows[row][slot]);
            }
        }
        refreshBag();
    }

    /** A slot of the character's row now holds the equipment; a count of 0 empties it. */
    public void onNotifyEquipmentTableChangeReq(byte slot, short count, long equipmentId) {
        if (count == 0) {
            player.getArticles().clearItem(player.getBagId(), slot);
        } else {
            player.getArticles().setItem(player.getBagId(), slot, equipmentId);
        }
        refreshBag();
    }

    /** A cooldown group of usable articles started cooling down at cdTime (type 0) or stopped (1). */
    public void onPropsCdModifyReq(String propsName, long cdTime, byte cdType) {
        GameState.getInstance().rules.updateCooldown(propsName, cdTime, cdType);
    }

    /** The sockets of an equipment with the gems inlaid, as the inlay list shows them. */
    public void onQueryEquipmentInlayRes(long equipmentId, byte holeCount, long[] inlayIds, String[] inlayNames) {
        java.util.Vector gems = GameState.getInstance().getGems();
        gems.removeAllElements();
        for (int i = 0; i < holeCount; i++) {
            gems.addElement((i + 1) + ". " + (i < inlayNames.length ? inlayNames[i] : "Tr\u1ed1ng"));
        }
    }

    /**
     * Rebuilding an equipment: the first answer opens the window that asks for the confirmation
     * (index is the bag row it sends back); each answer shows the equipment and its description.
     */
    public void onEquipmentResetRes(int index, long equipmentId, String message, String description) {
        if (!(root.getTopDialog() instanceof InsetWindow)) {
            setScreen(new InsetWindow(player, message, display, equipmentId, index, message, description));
        }
        ((InsetWindow) root.getTopDialog()).setDevice(equipmentId, index, description);
    }

    public void onNotifyBuffReq(byte objectType, int objectId, Buff buff) {
        changeBuffs(objectId, buff.getKind(), buff);
    }

    public void onNotifyBuffRemovedReq(byte objectType, int objectId, int buffId) {
        changeBuffs(objectId, buffId, null);
    }

    /** The player's buffs lose those of the kind, and get added (if any). */
    private void changeBuffs(int objectId, int kind, Buff added) {
        if (objectId != player.getId()) {
            return;
        }
        Vector buffs = new Vector();
        Buff[] old = player.getBuffs();
        for (int i = 0; i < old.length; i++) {
            if (old[i].getKind() != kind) {
                buffs.addElement(old[i]);
            }
        }
        if (added != null) {
            buffs.addElement(added);
        }
        Buff[] now = new Buff[buffs.size()];
        buffs.copyInto(now);
        player.setBuffs(now);
        refreshSheet();
    }

    public void onQueryReputeRes(ReputeEntry[] reputes) {
        GameState.getInstance().reputes = reputes;
        refreshSheet();
    }

    /** The titles: the sheet shows them, or opens on them (the server screen "Xem danh dự"). */
    public void onQueryHonorRes(HonorInfo[] honors) {
        GameState.getInstance().honors = honors;
        if (root.getTopDialog() instanceof PlayerInfoWindow) {
            refreshSheet();
        } else {
            setScreen(new PlayerInfoWindow(player, true, 3));
        }
    }

    /** A title's description, for the sheet's detail panel. */
    public void onQueryHonorInfoRes(int honorId, String description) {
        HonorInfo[] honors = GameState.getInstance().honors;
        for (int i = 0; honors != null && i < honors.length; i++) {
            Vector titles = honors[i].getChildren();
            for (int j = -1; j < titles.size(); j++) {
                HonorInfo title = j < 0 ? honors[i] : (HonorInfo) titles.elementAt(j);
                if (title.getId() == honorId) {
                    title.detail = new ArticleDescription(description);
                    ArticleCache.cache.put(title, title.detail);
                }
            }
        }
    }

    /**
     * The role's skills, sent on entering and after a point is added: the registry, and the two
     * trees of the skill window. A skill already known keeps its object and takes the new level.
     */
    public void onSendActiveSkillReq(int[] skillIds, AttackSkill[] attackSkills, BuffSkill[] buffSkills, PassiveSkill[] passiveSkills,
                                     AuraSkill[] auraSkills, SummonSkill[] summonSkills, HealSkill[] healSkills,
                                     TransformSkill[] transformSkills, ActiveSkill[] activeSkills) {
        Skill[][] kinds = {attackSkills, buffSkills, passiveSkills, auraSkills, summonSkills, healSkills, transformSkills, activeSkills};
        Vector[] trees = {new Vector(), new Vector()};
        for (int i = 0; i < kinds.length; i++) {
            for (int j = 0; j < kinds[i].length; j++) {
                Skill known = SkillManager.getSkill(kinds[i][j].getId());
                if (known != null && known.getClass() == kinds[i][j].getClass()) {
                    known.level = kinds[i][j].level;
                    kinds[i][j] = known;
                }
                trees[kinds[i][j].tree].addElement(kinds[i][j]);
            }
        }
        SkillManager.clear();
        SkillManager.setSkillSlots(skillIds);
        for (int i = 0; i < kinds.length; i++) {
            SkillManager.registerSkills(kinds[i]);
        }
        SkillSet set = Account.getInstance().getSkillSet();
        set.primary.skills = new Skill[trees[0].size()];
        trees[0].copyInto(set.primary.skills);
        set.secondary.skills = new Skill[trees[1].size()];
        trees[1].copyInto(set.secondary.skills);
    }

    public void onQuerySkillInfoRes(short skillId, byte level, String description) {
        Skill skill = SkillManager.getSkill(skillId);
        if (skill != null) {
            ArticleCache.cache.put(skill, new ArticleDescription(description));
        }
    }

    /** The server's table of the hot keys, read when the phone has stored none. */
    public void onQueryShortcutRes(byte[] shortcuts) {
        if (RecordStore.readRecord(2) == null) {
            Preferences.instance.load(shortcuts);
        }
    }

    /** A mission's definition, kept for the tasks that name it. */
    public void onTaskQueryTaskRes(Mission mission, Objective[] objectives) {
        mission.objectives = objectives;
        MissionRegistry.getInstance().put(mission);
    }

    /** The player's tasks (group 0). */
    public void onTaskQueryEntitiesRes(PlayerTask[] tasks, String[] names, int[] ids) {
        player.getTaskGroup().set(0, tasks);
    }

    /** The tasks the player may take (group 1). */
    public void onQueryAvailableTasksRes(PlayerTask[] tasks) {
        player.getTaskGroup().set(1, tasks);
    }

    /** A task of the group type is new or changed. */
    public void onTaskSendEntityReq(byte type, PlayerTask task) {
        player.getTaskGroup().put(type, task);
    }

    /** The answer to a task action, over the open window. */
    public void onTaskSendActionRes(byte result, String message) {
        root.show(new MessageBox(message, true));
    }

    /** The server offers a task: its window, to accept it. */
    public void onOpenAcceptTaskWindowReq(int taskId) {
        Mission mission = MissionRegistry.getInstance().getMission(taskId);
        if (mission != null) {
            setScreen(new TaskWindow(mission, 1, display));
        }
    }

    /** The battlefields: the player is in a battle while one of them fights (status 2). */
    public void onQueryBattlefieldListRes(Battlefield[] battlefields) {
        boolean fighting = false;
        for (int i = 0; i < battlefields.length; i++) {
            fighting |= battlefields[i].getStatus() == 2;
        }
        player.setInBattlefield(fighting);
        if (root.getTopDialog() instanceof BattleWindow) {
            ((BattleWindow) root.getTopDialog()).setItems(battlefields);
        }
    }

    public void onQueryBattlefieldInfoRes(String name, boolean joined, String description, BattlefieldEntry[] entries) {
        if (root.getTopDialog() instanceof BattlefieldInfoWindow) {
            ((BattlefieldInfoWindow) root.getTopDialog()).setInfo(name, description, entries);
        }
    }

    /** The rankings menu: its boards' names, their score columns and modes, and the one picked (-1: none). */
    private String[] boards = {};
    private String[] boardColumns = {};
    private byte[] boardModes = {};
    private int board = -1;

    public void onGetBillboardMenuRes(String[] names, String[] columns, byte[] modes) {
        boards = names;
        boardColumns = columns;
        boardModes = modes;
        setScreen(createMenu("Kh\u00e1i qu\u00e1t cu\u1ed9c s\u1ed1ng", names, new EventHandler() {
            public void onAction(Event event) {
                board = ((ChoiceEvent) event).getSelectedIndex();
                display.send(MessageBuilder.billboard(board), false);
            }
        }));
    }

    /** A board: the one picked in the menu, else an article's ranking (mode 0). */
    public void onGetBillboardRes(String[] names, String[] guilds, long[] scores, String[] leaders, long[] ids, int[] colors,
                                  int rating) {
        int picked = board;
        board = -1;
        setScreen(new RankWindow(player, display, new String[] {"H\u1ea1ng", "T\u00ean", picked < 0 ? "\u0110i\u1ec3m" : boardColumns[picked]},
                picked < 0 ? "X\u1ebfp h\u1ea1ng" : boards[picked], picked < 0 ? 0 : boardModes[picked], names, scores, leaders, ids, colors, rating));
    }

    public static ClientConnection getDisplay(GameScreen owner) {
        return owner.display;
    }

    public static Player getPlayer(GameScreen owner) {
        return owner.player;
    }

    /** The world's maps, or null until they are loaded. */
    public static MapStore getWorld(GameScreen owner) {
        return Account.getInstance().getWorld();
    }

    public static boolean isConnected(GameScreen owner) {
        return owner.display.getReader() != null;
    }

    /** Back to the character list. */
    public static void showCharacters(GameScreen owner) {
        owner.display.setScreen(new LoginScreen(owner.display, false, (byte) 1));
    }

    /** Back to the character list, and into the game again with the same character. */
    public static void relogin(GameScreen owner, boolean autoLogin) {
        owner.display.setScreen(new LoginScreen(owner.display, autoLogin, (byte) 1));
    }

    public static void exitGame(GameScreen owner) {
        owner.display.setScreen(new ExitScreen(owner.display, true));
    }

    /** Founding a guild: its name, sent with the left soft key; the window stays until the guild is founded. */
    public static Panel createGuildScreen(final GameScreen owner) {
        final Window window = new Window("T\u1ea1o Bang");
        final TextBoxField name = new TextBoxField("", 10, owner.display);
        name.setX(8);
        name.setY(40);
        window.add(name);
        EventHandler submit = new EventHandler() {
            public void onAction(Event event) {
                if (((ButtonEvent) event).getId() == 1) {
                    owner.display.send(MessageBuilder.createGang(name.getText().trim()), false);
                } else {
                    window.close();
                }
            }
        };
        window.addButton(-6, new ButtonEvent("", submit, 1));
        window.addButton(-7, new ButtonEvent("", submit, 55));
        window.build();
        return window;
    }

    /** Is a window, or a menu, open? Hands a server text to it when one is. */
    public static boolean dispatch(Panel screen, String message) {
        if (current == null || current.root != screen) {
            return false;
        }
        current.setScreen(new MessageBox(message, true));
        return true;
    }

    /** A menu: a window titled title whose list hands its choices to handler. */
    public Window createMenu(String title, String[] labels, EventHandler handler) {
        Window menu = new Window(title);
        ChoiceEvent list = new ChoiceEvent(0, 0, labels);
        list.setListener(handler);
        list.setX(8);
        list.setY(40);
        list.setHeight(Math.min(list.getHeight(), menu.getContentHeight() - Window.softKeyHeight));
        menu.add(list);
        menu.addButton(-7, new ButtonEvent("", new EventHandler() {
            public void onAction(Event event) {
                closeMenu();
            }
        }, 51));
        menu.build();
        return menu;
    }

    /** The hot keys: a cell for each of the eight keys of the page. */
    public Panel createKeyBindings() {
        Window window = new Window("Ph\u00edm t\u1eaft");
        TextPane hud = new TextPane(window.getContentWidth(), 3 * Fonts.lineHeight);
        hud.setWrap(true);
        hud.setX(8);
        hud.setY(40 + 2 * 24 + 8);
        SkillWindow skills = new SkillWindow(1, player, Account.getInstance().getSkillSet());
        InventoryWindow bag = new InventoryWindow(player, "Ba l\u00f4", 1, display);
        for (int i = 0; i < 8; i++) {
            QuickSlotMenu cell = new QuickSlotMenu((Preferences.instance.getPage() << 3) + i, Preferences.instance.getShortcuts(),
                    hud, skills, bag, new MenuManager());
            cell.setX(8 + (i % 4) * 24);
            cell.setY(40 + (i / 4) * 24);
            cell.setWidth(22);
            cell.setHeight(22);
            window.add(cell);
        }
        window.add(hud);
        window.addButton(-7, new ButtonEvent("", new EventHandler() {
            public void onAction(Event event) {
                closeMenu();
            }
        }, 55));
        window.build();
        return window;
    }

    /** Shows the loading alert and asks the server for the screen of the code. */
    public void showLoading(int code, String text) {
        setScreen(new MessageBox(text));
        display.send(MessageBuilder.queryWindow(code), false);
    }

    /** Opens panel over the scene in place of the open one; null closes it. */
    public void setScreen(Panel panel) {
        closeMenu();
        if (panel != null) {
            root.show(panel);
        }
    }

    public void closeMenu() {
        while (root.getTopDialog() != null) {
            root.goBack();
        }
    }

    public void clearScreen() {
        closeMenu();
    }

    private Window quickBar() {
        Window bar = new Window("Nhanh");
        for (int i = 0; i < QUICK.length; i++) {
            ButtonEvent button = new ButtonEvent(QUICK[i], quickButtons, i + 1);
            button.setX(8 + (i % 2) * (bar.getContentWidth() / 2));
            button.setY(40 + (i / 2) * (button.getHeight() + 2));
            button.setWidth(bar.getContentWidth() / 2 - 2);
            bar.add(button);
        }
        bar.addButton(-7, new ButtonEvent("", quickButtons, 51));
        bar.build();
        return bar;
    }

    public void onShow() {
        current = this;
        display.setProtocolHandler(this);
        display.setConnectionListener(this);
    }

    public void onHide() {
        current = null;
    }

    public void onKeyDown(int keyCode) {
        if (root.getTopDialog() != null) {
            root.keyEvent(keyCode, 1, true);
        } else if (!loading && Window.getKeyAction(keyCode) == Canvas.FIRE) {
            fire();
        } else if (!loading && keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM8) {
            Preferences.instance.getShortcuts()[(Preferences.instance.getPage() << 3) + keyCode - Canvas.KEY_NUM1].perform(display, keyCode);
        } else if (keyCode == -6) {
            setScreen(createMenu("Menu", MENU, menus));
        } else if (keyCode == -7) {
            setScreen(quickBar());
        }
    }

    /**
     * FIRE attacks the monster just picked, or opens the player menu on the player just picked;
     * otherwise it picks the next creature or drop around.
     */
    private void fire() {
        Account account = Account.getInstance();
        Entity target = account.getSelector().getTarget();
        if (account.getSelector().isShown() && target instanceof Npc && ((Npc) target).hostile && !((Npc) target).isDead()) {
            account.getAttacker().queueSkill(null, 1);
        } else if (account.getSelector().isShown() && target instanceof Player) {
            account.getSelector().clearTarget();
            openPlayerMenu((Player) target);
        } else {
            account.getSelector().selectNext(account);
        }
    }

    public void onKeyUp(int keyCode) {
        root.keyEvent(keyCode, 0, true);
    }

    public void onKeyRepeat(int keyCode) {
    }

    public void paintScreen(Graphics g) {
        root.paint(g);
    }

    /**
     * While the map loads, its progress; then the ground with the map's tiles, the creatures and
     * drops around as named marks (the target ringed), the player in the middle, and the hints of
     * the two soft keys.
     */
    private void paintScene(Graphics g) {
        int w = root.getWidth(), h = root.getHeight();
        g.setFont(Fonts.font);
        Account account = Account.getInstance();
        if (loading || failed) {
            g.setColor(0x101828);
            g.fillRect(0, 0, w, h);
            g.setColor(0xFFFFFF);
            g.drawString(failed ? "T\u1ea3i b\u1ea3n \u0111\u1ed3 th\u1ea5t b\u1ea1i" : progress.getMessage(), w / 2, h / 2 - Fonts.lineHeight,
                    Graphics.HCENTER | Graphics.TOP);
            g.drawRect(16, h / 2 + 4, w - 33, 8);
            g.fillRect(16, h / 2 + 4, (w - 32) * progress.getPercent() / 100, 8);
            return;
        }
        int camX = player.getX() - w / 2, camY = player.getY() - h / 2;
        g.setColor(0x3C5A2A);
        g.fillRect(0, 0, w, h);
        int[][] tiles = account.getWorld().getImages(7);
        for (int i = 0; i < tiles.length; i++) {
            javax.microedition.lcdui.Image tile = ImageLoader.instance.loadImage(7, tiles[i][1]);
            for (int ty = -(camY % 32) - 32; tile != null && ty < h; ty += 32) {
                for (int tx = -(camX % 32) - 32 + i * 16; tx < w; tx += 32) {
                    g.drawImage(tile, tx, ty, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        java.util.Vector around = account.getPlayers().getEntities();
        Entity target = account.getSelector().getTarget();
        for (int i = 0; i < around.size(); i++) {
            Entity e = (Entity) around.elementAt(i);
            paintMark(g, e, e.getX() - camX, e.getY() - camY, e == target);
        }
        paintMark(g, player, w / 2, h / 2, false);
        if (player.skillCast.isCasting()) {
            g.setColor(0xFFE080);
            g.drawRect(w / 2 - 20, h / 2 + 8, 40, 4);
            g.fillRect(w / 2 - 20, h / 2 + 8, 40 * Math.min(100, player.skillCast.getCastProgress()) / 100, 4);
        }
        g.setColor(0xFFFFFF);
        g.drawString(player.getHp() + "/" + player.getMaxHp(), w - 2, 2, Graphics.RIGHT | Graphics.TOP);
        Vector lines = player.getChat().getLines();
        for (int i = 0; i < lines.size(); i++) {
            g.setColor(((ChatMessage) lines.elementAt(i)).color);
            g.drawString(((ChatMessage) lines.elementAt(i)).text, 2, h - 2 - (lines.size() - i) * Fonts.lineHeight,
                    Graphics.LEFT | Graphics.BOTTOM);
        }
        g.setColor(0xFFFFFF);
        g.drawString(account.getWorld().getName() + " (" + player.getX() + "," + player.getY() + ")", 2, 2,
                Graphics.LEFT | Graphics.TOP);
        if (account.message != null) {
            g.drawString(account.message, w / 2, 2 + Fonts.lineHeight, Graphics.HCENTER | Graphics.TOP);
        }
        g.setColor(0xFFE080);
        g.drawString("Menu", 2, h - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Nhanh", w - 2, h - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * A creature as a coloured mark with its name (a monster's with its life): players blue, NPCs
     * yellow, monsters red, drops white; the target ringed, yellow while picked, red once fought.
     */
    private static void paintMark(Graphics g, Entity e, int x, int y, boolean target) {
        String name = e instanceof Creature ? ((Creature) e).getName() : ((SceneObject) e).name;
        if (e instanceof Npc && ((Npc) e).hostile) {
            name += " " + ((Npc) e).getHp();
        }
        g.setColor(e instanceof Player ? 0x4080FF : e instanceof Npc ? (((Npc) e).hostile ? 0xE04040 : 0xFFE040) : 0xFFFFFF);
        g.fillArc(x - 4, y - 4, 9, 9, 0, 360);
        if (target) {
            g.setColor(Account.getInstance().getSelector().isShown() ? 0xFFC040 : 0xFF4040);
            g.drawArc(x - 8, y - 8, 16, 16, 0, 360);
        }
        g.setColor(0xFFFFFF);
        g.drawString(name, x, y - 6, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /** A heartbeat every five seconds, as on the login screen; the creatures walk on and cast, and the fight goes on. */
    public void onIdleTick(long ticks) {
        long now = System.currentTimeMillis();
        Account account = Account.getInstance();
        player.step(now);
        player.skillCast.update(account);
        java.util.Vector around = Account.getInstance().getPlayers().getEntities();
        for (int i = 0; i < around.size(); i++) {
            if (around.elementAt(i) instanceof Creature) {
                ((Creature) around.elementAt(i)).step(now);
                ((Creature) around.elementAt(i)).skillCast.update(account);
            }
        }
        account.getAttacker().onTick(account);
        account.follow();
        if (now - lastPing > 5000L) {
            lastPing = now;
            display.send(MessageBuilder.heartbeat(GameUtil.getHeartbeatTime(), (short) 0), true);
        }
    }

    public void onActiveTestReq(int seq) {
        display.send(MessageBuilder.activeTestReply(seq), false);
    }

    public void onTimeSettingReq(long timestamp, long offset) {
        TimeSync.setServerTime(offset);
        TimeSync.setLocalOffset(timestamp + offset - System.currentTimeMillis());
    }

    public void onTimeSyncReq(int side, long delay) {
        display.send(MessageBuilder.timeSyncReply(side, delay), false);
    }

    public void onHeartbeatCheckRes(long time, short interval) {
    }

    /** A server text: shown in an alert over the open window, or over the scene. */
    public void onHintReq(byte type, String text) {
        showAlert(text);
    }

    /** A server's answer to what was done in the open window: an alert over it (in place of an alert). */
    private void showAlert(String text) {
        if (root.getTopDialog() == null || root.getTopDialog() instanceof MessageBox) {
            setScreen(new MessageBox(text, true));
        } else {
            root.getTopDialog().show(new MessageBox(text, true));
        }
    }

    /** The server screen -101: the shop and its offers. */
    public void onShopGetRes(String shopName, ItemInfo[] items) {
        setScreen(new ShopDialog(player, new Merchant(shopName, items), display, null));
    }

    /** What buying (or selling) count of the article came to. */
    public void onShopBuyRes(String articleName, int count, String message) {
        showAlert(count > 0 ? articleName + " x" + count + ": " + message : message);
    }

    /** The server screen -104: the personal warehouse, over the bag. */
    public void onWarehouseGetRes(long[] articleIds, int[] counts) {
        onWarehouseChangeReq(articleIds, counts);
        setScreen(new DepotWindow(player, display, (byte) 0));
    }

    /** The warehouse's rows, as the open warehouse shows them. */
    public void onWarehouseChangeReq(long[] articleIds, int[] counts) {
        ItemList depot = player.getDepotItems();
        depot.clear();
        for (int i = 0; i < articleIds.length; i++) {
            depot.set(i, articleIds[i], counts[i]);
        }
        if (root.getTopDialog() instanceof DepotWindow) {
            ((DepotWindow) root.getTopDialog()).depotMenu.setItems(depot);
        }
    }

    public void onWarehousePutArticleRes(String message) {
        showAlert(message);
    }

    public void onWarehouseGetOutArticleRes(String message) {
        showAlert(message);
    }

    /** The server screen -100: the exchange's orders, one row each. */
    public void onExchangeQueryOrderRes(int pageIndex, int pageCount, int totalCount, long[] orderIds, int[] prices, int[] amounts,
                                        int[] dealtAmounts, byte[] orderTypes, byte[] orderStatus, String[] orderTimes) {
        TransactionRow[] rows = new TransactionRow[orderIds.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new TransactionRow(orderIds[i], prices[i], amounts[i], dealtAmounts[i], orderTypes[i], orderStatus[i], orderTimes[i]);
        }
        setScreen(new ExchangeDialog(rows));
    }

    /** The player menu (PlayerActionMenu) on another player of the scene. */
    public void openPlayerMenu(Player target) {
        setScreen(new PlayerActionMenu(display, target, player));
    }

    /**
     * Asks the player whether to agree to another player's request (a trade, an invitation):
     * "Xác định" (the left soft key) sends yes, "Huỷ" (the right one) sends no.
     */
    public void confirm(String question, final Message yes, final Message no) {
        final MessageBox alert = new MessageBox(question, 2);
        EventHandler answer = new EventHandler() {
            public void onAction(Event event) {
                alert.close();
                display.send(((ButtonEvent) event).getId() == 1 ? yes : no, false);
            }
        };
        alert.addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", answer, 1));
        alert.addCommand(new ButtonEvent("Hu\u1ef7", answer, 0));
        if (root.getTopDialog() == null) {
            setScreen(alert);
        } else {
            root.getTopDialog().show(alert);
        }
    }

    /** The name of the player around with the id, "" when it is not around. */
    private String nameOf(int playerId) {
        Entity e = creature(playerId);
        return e instanceof Creature ? ((Creature) e).getName() : "";
    }

    /** The friends (0), the black list (1) or the enemies (2), as the open friend list shows them. */
    public void onGetTypePlayerRes(byte playerType, int[] playerIds, String[] playerNames, boolean[] online, short[] levels, byte[] careers,
                                   long[] lastOnlineTimes) {
        if (!(root.getTopDialog() instanceof FriendListScreen)) {
            return;
        }
        FriendListScreen screen = (FriendListScreen) root.getTopDialog();
        FriendEntry[] entries = new FriendEntry[playerIds.length];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new FriendEntry();
            entries[i].id = playerIds[i];
            entries[i].name = playerNames[i];
            entries[i].online = online[i];
            entries[i].level = levels[i];
        }
        if (playerType == 0) {
            screen.friends = entries;
        } else if (playerType == 1) {
            screen.blacklist = entries;
        } else {
            screen.enemies = entries;
        }
        screen.friendList.refresh();
    }

    /** A player became an enemy (0) or is one no more (1): the open friend list asks for that list again. */
    public void onTransientEnemyChangeReq(byte changeType, byte enemyType, int enemyId) {
        if (root.getTopDialog() instanceof FriendListScreen) {
            display.send(MessageBuilder.createListRequest(enemyType), false);
        }
    }

    /** Another player's sheet, with the equipment worn: the open sheet of that player shows it, else it opens (over the friend list). */
    public void onQueryOtherPlayerRes(int playerId, long[] equipmentIds, Player other) {
        for (int i = 0; i < equipmentIds.length; i++) {
            other.getArticles().setItem(other.getBagId(), i, equipmentIds[i]);
        }
        Panel open = root.getTopDialog();
        if (open instanceof PlayerInfoWindow && ((PlayerInfoWindow) open).getPlayer().getId() == playerId) {
            ((PlayerInfoWindow) open).setPlayer(other);
            ((PlayerInfoWindow) open).refreshIfCurrent(playerId);
            ((PlayerInfoWindow) open).refreshSlotIcons();
        } else if (open instanceof FriendListScreen) {
            open.show(new PlayerInfoWindow(other, false, 0));
        } else {
            setScreen(new PlayerInfoWindow(other, false, 0));
        }
    }

    /** The player's team: its members (their names follow), the captain and how its loot is shared. */
    public void onTeamQueryRes(int teamId, int captainId, int[] memberIds, byte assignRule, byte memberCount) {
        Player[] members = new Player[memberIds.length];
        for (int i = 0; i < members.length; i++) {
            members[i] = new Player();
            members[i].setId(memberIds[i]);
        }
        player.setTeam(new Team(teamId, captainId, members, assignRule));
        refreshTeam();
    }

    public void onTeamQueryPlayerRes(Player[] players) {
        if (player.getTeam() != null) {
            player.getTeam().setMembers(players);
            refreshTeam();
        }
    }

    public void onTeamInviteNotifyReq(int inviterId, String inviterName) {
        confirm(inviterName + " m\u1eddi b\u1ea1n v\u00e0o \u0111\u1ed9i", MessageBuilder.answerTeam(inviterId, true),
                MessageBuilder.answerTeam(inviterId, false));
    }

    public void onTeamMemberJoinReq(int teamId, int memberId, String memberName) {
        Player member = new Player();
        member.setId(memberId);
        member.setName(memberName);
        changeTeam(memberId, member);
    }

    public void onTeamMemberLeaveReq(int memberId) {
        changeTeam(memberId, null);
    }

    public void onTeamChangeCaptainReq(int captainId) {
        if (player.getTeam() != null) {
            player.getTeam().captainId = captainId;
            refreshTeam();
        }
    }

    public void onTeamDissolveReq() {
        player.setTeam(null);
        refreshTeam();
    }

    /** A member joins the team, or leaves it (member null). */
    private void changeTeam(int memberId, Player member) {
        if (player.getTeam() != null) {
            player.getTeam().change(memberId, member);
            refreshTeam();
        }
    }

    /** The team's window, if open, shows the team as it is now. */
    private void refreshTeam() {
        if (root.getTopDialog() instanceof TeamInfoWindow) {
            ((TeamInfoWindow) root.getTopDialog()).refresh();
        }
    }

    /** The player's master (relation 0) or apprentices (1), for the open "Cố vấn mqh". */
    public void onQueryMastersAndPrenticesRes(byte relationType, String[] names, int[] levels, byte[] careers, String[] descriptions) {
        if (root.getTopDialog() instanceof AdvisorWindow) {
            ((AdvisorWindow) root.getTopDialog()).setRelations(relationType, names, levels, careers, descriptions);
        }
    }

    /** The trade open with another player, or null. */
    private TradeScreen trade;

    public void onCreateDealReq(int playerId) {
        confirm(nameOf(playerId) + " mu\u1ed1n giao d\u1ecbch v\u1edbi b\u1ea1n", MessageBuilder.answerDeal(playerId, true),
                MessageBuilder.answerDeal(playerId, false));
    }

    public void onDealCreatedReq(int playerId) {
        trade = new TradeScreen(player, (Player) creature(playerId), display);
        setScreen(trade.getPanel());
    }

    /** Both offers as they stand: the player's (left) and the other's (right), and who has locked the trade. */
    public void onDealUpdateReq(long[] ownArticleIds, int[] ownCounts, int ownMoney, int[] ownSlots, boolean ownLocked,
                                long[] otherArticleIds, int[] otherCounts, int otherMoney, boolean otherLocked) {
        if (trade == null) {
            return;
        }
        ItemList[] lists = {trade.leftItems, trade.rightItems};
        long[][] ids = {ownArticleIds, otherArticleIds};
        int[][] counts = {ownCounts, otherCounts};
        for (int i = 0; i < lists.length; i++) {
            lists[i].clear();
            for (int j = 0; j < ids[i].length; j++) {
                lists[i].set(j, ids[i][j], counts[i][j]);
            }
        }
        trade.cash = ownMoney;
        trade.locked = ownLocked;
        trade.otherMoney = otherMoney;
        trade.otherLocked = otherLocked;
        trade.refreshLabels();
        refreshBag();
    }

    public void onDealCancelReq() {
        endTrade();
    }

    public void onDealMakedReq() {
        endTrade();
    }

    /** The trade is over, made or cancelled: its window closes. */
    private void endTrade() {
        if (trade != null) {
            trade.release();
            trade = null;
        }
    }

    /** What the nearest drop holds: the loot window. */
    public void onQueryFlopAvailableRes(int objectId, int count, Article[] articles) {
        setScreen(new PickUpWindow(player, count, articles, objectId));
    }

    /** A server screen opened by its window: -103 strengthens an equipment. */
    public void onQueryWindowRes(WindowInfo window, WindowOption[] options) {
        if (window.id == -103) {
            setScreen(new StrengthenWindow(player, window.title, display));
        }
    }

    /**
     * What strengthening the equipment chosen in the open window takes: the gold, the material (the
     * bag's count of it is what the player owns) and the chance articles it accepts.
     */
    public void onQueryEquipmentUpgradeRes(byte result, String message, long equipmentId, int currentLevel, int nextLevel,
                                           String materialName, int materialCount, int cost, String[] descriptions) {
        if (root.getTopDialog() instanceof StrengthenWindow) {
            StrengthenWindow window = (StrengthenWindow) root.getTopDialog();
            short row = player.getInventory().findRowByName(materialName);
            window.goldCost = cost;
            window.materialName = materialName;
            window.requiredCount = materialCount;
            window.ownedCount = row < 0 ? 0 : player.getInventory().getItems()[row].count;
            window.acceptedTypes = descriptions;
            window.selectEquipment(equipmentId);
        }
    }

    public void onEquipmentUpgradeRes(byte result, String message, long equipmentId, int level) {
        showAlert(message);
        if (root.getTopDialog() instanceof StrengthenWindow) {
            ((StrengthenWindow) root.getTopDialog()).clearEquipment();
        }
    }

    /** The server screen -105: the recipe of the compound, with the materials the bag holds. */
    public void onEquipmentCompoundPrepareReq(long itemId, String description, long[] materialIds, int[] required, int[] owned,
                                              int fee, boolean canCraft) {
        setScreen(new SynthesisWindow(itemId, description, materialIds, required, owned, fee, canCraft, display));
    }

    public void onEquipmentCompoundRes(byte result, String message) {
        showAlert(message);
    }

    /** A chat line heard: the chat log keeps it, and the chat window shows it in its channel. */
    public void onChatMessageReq(ChatState line, ChatMessage item, ChatAttachment mission) {
        GameState.getInstance().addLine(line);
    }

    public void onFeeChatAllowReq(byte channel, boolean allowed, String message) {
        showAlert(message);
    }

    /** A line that could not go out (a whisper to a player who is not in the game). */
    public void onChatFailedReq(String reason) {
        showAlert(reason);
    }

    /** Which chat channels are open (1) or closed (0), by channel. */
    public void onChatChannelStatusRes(byte[] channelStatus) {
        for (int i = 0; i < channelStatus.length; i++) {
            GameState.getInstance().setChannelOpen(i, channelStatus[i] != 0);
        }
    }

    public void onChatChannelSetRes(byte[] channelStatus) {
        onChatChannelStatusRes(channelStatus);
    }

    /** The mailbox's mails, as the open mailbox lists them. */
    public void onMailListRes(long[] mailIds, byte[] mailStatus, byte[] mailTypes, String[] senders, String[] titles, long[] sendTimes,
                              int pageIndex, int pageCount, int[] attachmentCounts) {
        Vector mails = Session.getInstance().mails;
        mails.removeAllElements();
        for (int i = 0; i < mailIds.length; i++) {
            MailItem mail = new MailItem();
            mail.id = mailIds[i];
            mail.read = mailStatus[i] != 0;
            mail.sender = senders[i];
            mail.title = titles[i];
            mail.time = sendTimes[i];
            mail.attachmentCount = attachmentCounts[i];
            mails.addElement(mail);
        }
        if (root.getTopDialog() instanceof MailboxWindow) {
            ((MailboxWindow) root.getTopDialog()).refresh();
        }
    }

    /**
     * A mail opened from the mailbox: the shared draft holds it (its coins are those it brings, or
     * for a mail of type 1 those it asks on delivery), and MailComposer shows it (mode 0).
     */
    public void onMailGetRes(byte result, String sender, String title, int mailType, String content, long[] articleIds, int[] articleCounts,
                             int money, int postage, long mailId, long sendTime, int status) {
        Draft mail = new Draft();
        mail.from = sender;
        mail.subject = title;
        mail.body = content;
        for (int i = 0; i < articleIds.length; i++) {
            Entry row = new Entry();
            row.id = articleIds[i];
            row.count = articleCounts[i];
            mail.attachments.add(row);
        }
        mail.attachmentIds = articleIds;
        if (mailType == 1) {
            mail.collectCoins = money;
        } else {
            mail.extraCoins = money;
        }
        mail.postage = postage;
        Session.getInstance().draft = mail;
        if (root.getTopDialog() instanceof MailboxWindow) {
            root.getTopDialog().show(new MailComposer(false, null, 0, display));
        }
    }

    public void onMailGetOutArticleRes(String message) {
        showAlert(message);
    }

    public void onMailDeleteRes(String message) {
        showAlert(message);
    }

    /** The answer to founding a guild, over the creation window, which stays open for another name. */
    public void onGangCreateRes(byte result, String message) {
        showAlert(message);
    }

    /**
     * The player is in the guild, founded or joined (or found in it on entering): the menus offer
     * it. No answer names the guild's id, and the rank comes with the member list.
     */
    public void onGangConfirmCreateReq(String gangName, String message) {
        player.setGuild(gangName, 0, (byte) 3);
        if (message.length() > 0) {
            setScreen(new MessageBox(message, true));
        }
    }

    public void onGangInviteReq(String inviterName, String gangName) {
        confirm(inviterName + " m\u1eddi b\u1ea1n v\u00e0o bang " + gangName, MessageBuilder.answerGangInvite(inviterName, true),
                MessageBuilder.answerGangInvite(inviterName, false));
    }

    public void onGangInviteAgreeReq(boolean agreed, String playerName) {
        showAlert(playerName + (agreed ? " \u0111\u00e3 v\u00e0o bang" : " t\u1eeb ch\u1ed1i l\u1eddi m\u1eddi"));
    }

    /** A guild's details, for the member window or for the guild board of the rankings. */
    public void onGangDetailRes(String gangName, String leaderName, int level, int memberCount, String notice, String title,
                                int funds, int maxMembers) {
        if (root.getTopDialog() instanceof GroupMemberScreen) {
            GroupMemberScreen members = (GroupMemberScreen) root.getTopDialog();
            members.announcement = notice;
            members.showBangInfo(gangName, leaderName, level, memberCount, title, funds, maxMembers);
        } else if (root.getTopDialog() instanceof RankWindow) {
            ((RankWindow) root.getTopDialog()).message = notice;
            ((RankWindow) root.getTopDialog()).showGuildInfo(gangName, leaderName, level, memberCount, title, funds, maxMembers);
        }
    }

    /** The answer to what the member window asked of the guild, over it. */
    private void guildAlert(String message) {
        if (root.getTopDialog() instanceof GroupMemberScreen) {
            ((GroupMemberScreen) root.getTopDialog()).showAlert(message);
        } else {
            showAlert(message);
        }
    }

    public void onGangNoticeSetRes(byte result, String message) {
        guildAlert(message);
    }

    public void onGangTitleSetRes(byte result, String message) {
        guildAlert(message);
    }

    public void onGangKickoutRes(byte result, String message) {
        guildAlert(message);
    }

    public void onGangForbidRes(byte result, String message) {
        guildAlert(message);
    }

    /** The player left its guild (the leader's is disbanded). */
    public void onGangLeaveRes(byte result, String message) {
        if (result == 0) {
            player.setGuild("", 0, (byte) 3);
        }
        guildAlert(message);
    }

    /** A page of the guild's members; the player's own row tells its rank. */
    public void onGangListMemberRes(String[] memberNames, int[] memberIds, int[] levels, int[] careers, boolean[] online, int[] titles,
                                    int[] contributions, long[] lastOnlineTimes, int totalCount) {
        for (int i = 0; i < memberIds.length; i++) {
            if (memberIds[i] == player.getId()) {
                player.setGuild(player.getGuildName(), player.getGuildId(), (byte) careers[i]);
            }
        }
        if (root.getTopDialog() instanceof GroupMemberScreen) {
            ((GroupMemberScreen) root.getTopDialog()).showMembers(memberNames, memberIds, levels, careers, online, titles,
                    contributions, lastOnlineTimes, totalCount);
        }
    }

    /** The player's guild is gone (disbanded, or the player was expelled): its member window closes. */
    public void onGangDismissReq() {
        player.setGuild("", 0, (byte) 3);
        if (root.getTopDialog() instanceof GroupMemberScreen) {
            closeMenu();
        }
    }

    /**
     * The guild warehouse: each article row with the tab it lies in (slots), the fund, what one
     * gold gives the fund and what the player has given. It opens over the bag, or shows the open
     * one again.
     */
    public void onGangWarehouseGetRes(long[] articleIds, long[] ownerIds, long[] putTimes, int[] counts, int[] prices, int[] slots,
                                      long money, int capacity, int usedCount) {
        ItemList[] tabs = player.getGangDepot();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].clear();
        }
        for (int i = 0; i < articleIds.length; i++) {
            tabs[slots[i]].set(tabs[slots[i]].count(), articleIds[i], counts[i]);
        }
        DepotWindow depot = gangDepot();
        if (depot == null) {
            depot = new DepotWindow(player, display, (byte) 1);
            setScreen(depot);
        }
        depot.gold = money;
        depot.goldLabel.setText("Quy\u0303 Bang:" + money);
        depot.coins = capacity;
        depot.contribution = usedCount;
        depot.depotMenu.setItems(tabs[depot.selectedTab]);
    }

    /** The open guild warehouse (the one with the fund), or null. */
    private DepotWindow gangDepot() {
        Panel open = root.getTopDialog();
        return open instanceof DepotWindow && ((DepotWindow) open).goldLabel != null ? (DepotWindow) open : null;
    }

    /** A page of the guild warehouse's journal, in place of what is open over the warehouse. */
    public void onGangWarehouseJournalRes(int pageCount, String[] records) {
        DepotWindow depot = gangDepot();
        if (depot != null) {
            depot.pageCount = pageCount;
            depot.records = records;
            while (depot.getTopDialog() != null) {
                depot.goBack();
            }
            depot.show(depot.buildRecordPanel());
        }
    }

    public void onNewRecommendRes(String title, String content, String url, String playerName, String gangName, String notice,
                                  byte recommendType) {
        if (root.getTopDialog() instanceof RecommendWindow) {
            ((RecommendWindow) root.getTopDialog()).showAlert(title, content);
        }
    }

    public void onConnectError(int errorCode) {
        onConnectionLost();
    }

    public void onConnectionLost() {
        MessageBox alert = new MessageBox("M\u1ea1ng gi\u00e1n \u0111o\u1ea1n!", 1);
        alert.addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", new EventHandler() {
            public void onAction(Event event) {
                display.setScreen(new ExitScreen(display, false));
            }
        }, 11));
        setScreen(alert);
    }

    public void onServerError(ErrorInfo error) {
        setScreen(new MessageBox("Server b\u1eadn, h\u00e3y th\u1eed l\u1ea1i (0x." + Integer.toHexString(error.code) + ")", true));
    }
}
