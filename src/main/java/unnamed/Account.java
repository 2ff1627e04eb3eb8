package unnamed;

/** The logged-in account: its settings (record 1) and where its character entered the game. */
public final class Account {

    private static final Account instance = new Account();

    public boolean musicEnabled;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    public boolean autoLoginEnabled;
    public boolean showTips;
    public boolean showNames;
    public boolean allowInvites;
    public boolean allowTrades;
    public boolean showHealth;
    public boolean showMinimap;
    public boolean noticeRead;
    public boolean hideHelm;
    public boolean hideCloak;
    public int volume;
    public boolean lockCamera;
    public int brightness;
    public boolean showGrid;
    public boolean showChat;
    public boolean showParty;
    public boolean showDamage;
    /** View scale, 1 to 4. */
    public int scale = 1;
    /** View quality: the view is w * (4 - quality) / 2 wide. */
    public int quality = 2;
    public boolean finalFlag;

    public int mapX;
    public int mapY;
    public short[] skills;

    public static Account getInstance() {
        return instance;
    }
}
