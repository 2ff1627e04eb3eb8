package unnamed;

/** The logged-in account: its settings (record 1) and where its character entered the game. */
public final class Account {

    private static final Account instance = new Account();

    /** View scale, 1 to 4. */
    public int scale = 1;
    /** View quality: the view is w * (4 - quality) / 2 wide. */
    public int quality = 2;

    /** The settings of the settings window, kept in record 1 with the scale and quality. */
    public boolean textDetailed;
    public boolean shadowOn;
    public boolean reminderOn;
    public boolean teamNameOn;
    public boolean npcNameOn;
    public boolean monsterNameOn;
    public boolean friendlyNameOn;
    public boolean enemyNameOn;
    public boolean playerPostOn;
    public boolean teamAdviceOn;
    public boolean acceptAdviceOn;
    public boolean tipsOn;
    public boolean lineReminderOn;
    public boolean showHpOn;
    public boolean guildBoardOn;
    public boolean showTitleOn;
    public boolean modeOn;
    public boolean skillOn;
    public boolean switchMapOn;
    public int minimapMode;
    public int subtitleMode;

    public int mapX;
    public int mapY;
    public short[] skills;
    /** The line shown over the scene, or null. */
    public String message;
    /** The player to follow. */
    public int targetId;
    public boolean following;

    private Player player;
    private AutoAttacker attacker;
    private MapStore world;
    private final TargetSelector selector = new TargetSelector();
    private final SkillSet skillSet = new SkillSet();
    private final PlayerRegistry players = new PlayerRegistry();

    public static Account getInstance() {
        return instance;
    }

    /** The character in the game. */
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
        attacker = new AutoAttacker(player, selector);
    }

    /** The character's fight: the skill the attack key or a hot key queued, cast in the game's loop. */
    public AutoAttacker getAttacker() {
        return attacker;
    }

    /** The map the character is on, or null before one is loaded. */
    public MapStore getWorld() {
        return world;
    }

    public void setWorld(MapStore world) {
        this.world = world;
    }

    public TargetSelector getSelector() {
        return selector;
    }

    public void setTarget(Entity target) {
        selector.select(target, false);
    }

    public SkillSet getSkillSet() {
        return skillSet;
    }

    /** The creatures around the character. */
    public PlayerRegistry getPlayers() {
        return players;
    }

    public void showMessage(String text) {
        message = text;
    }

    /** Starts following the player targetId. */
    public void startFollowing() {
        following = true;
    }

    /** While following, the character walks after the player targetId when that player is around and away. */
    public void follow() {
        if (!following) {
            return;
        }
        Entity leader = players.find(targetId);
        if (leader != null && player.getPath() == null
                && Math.abs(leader.getX() - player.getX()) + Math.abs(leader.getY() - player.getY()) > 24) {
            player.walkTo(leader.getX(), leader.getY());
        }
    }
}
