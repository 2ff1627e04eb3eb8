package module;

import javax.microedition.lcdui.Graphics;

import unnamed.Account;
import unnamed.Alert2;
import unnamed.ButtonEvent;
import unnamed.ChoiceEvent;
import unnamed.ClientConnection;
import unnamed.ConnectionListener;
import unnamed.DefaultProtocolHandler;
import unnamed.ErrorInfo;
import unnamed.EventHandler;
import unnamed.Fonts;
import unnamed.GameUtil;
import unnamed.ItemTimer;
import unnamed.ListRow;
import unnamed.MapStore;
import unnamed.MenuManager;
import unnamed.MessageBuilder;
import unnamed.Panel;
import unnamed.Player;
import unnamed.Preferences;
import unnamed.ProtocolListener;
import unnamed.QuickSlotMenu;
import unnamed.ScreenListener;
import unnamed.ScreenManager;
import unnamed.TextField2;
import unnamed.TimeSync;
import unnamed.Window;

/**
 * The in-game screen: the player on the ground, one window or menu over it at a time, the main
 * menu on the left soft key and the quick buttons on the right one. It is the protocol handler
 * while in the game. Also the start-up settings that GameApp reads from the app properties.
 */
public final class UpdateScreen extends DefaultProtocolHandler implements ScreenListener, ScreenManager,
        ConnectionListener, ProtocolListener {

    public static String serverAddress;
    public static int serverId;
    public static String versionName;
    public static int productId;
    public static int routeId;
    public static String extraInfo;
    public static String smsNumber;
    public static String smsPrefix;

    /** The labels of the main menu, which MenuHandler2 compares. */
    private static final String[] MENU = {"C\u1eeda h\u00e0ng", "T\u00fai \u0111\u1ef1ng \u0111\u1ed3", "Th\u00f4ng tin nh\u00e2n v\u1eadt",
            "K\u1ef9 n\u0103ng nh\u00e2n v\u1eadt ", "T\u1ef1 t\u00ecm \u0111\u01b0\u1eddng", "Nh\u1eadn nhi\u1ec7m v\u1ee5",
            "Th\u00f4ng tin ba\u0309n \u0111\u00f4\u0300", "Quan h\u1ec7 x\u00e3 h\u1ed9i", "Kho Bang", "Chat ", "C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng"};
    /** The quick buttons, by the id MenuHandler switches on (1 to 12). */
    private static final String[] QUICK = {"T\u00fai \u0111\u1ef1ng \u0111\u1ed3", "BUFF", "Chat ", "Ch\u1ecdn m\u0103\u0323t", "H\u00f4\u0323p th\u01b0",
            "L\u00e0m m\u1edbi", "Th\u00f4ng tin Bang", "Ph\u00e1t bi\u1ec3u nhanh", "G\u1eedi e-mail", "Ph\u00f4i h\u00e0ng \u0111\u1ea7u", "Mua h\u00e0ng",
            "S\u1ef1 ki\u1ec7n"};

    private static UpdateScreen current;
    private final ClientConnection display;
    private final Player player;
    private final MenuHandler quickButtons = new MenuHandler(this);
    private final MenuHandler2 menus = new MenuHandler2(this);
    /** Holds the open window (or menu) as its dialog, and draws the scene under it. */
    private final Panel root = new Panel() {
        protected void paint(Graphics g, Panel panel) {
            paintScene(g);
        }
    };
    private long lastPing;

    public UpdateScreen(ClientConnection display, Player player, ItemTimer[] timers) {
        this.display = display;
        this.player = player;
        player.setMaterials(timers);
        Account.getInstance().setPlayer(player);
        game.network = display;
    }

    public static ClientConnection getDisplay(UpdateScreen owner) {
        return owner.display;
    }

    public static Player getPlayer(UpdateScreen owner) {
        return owner.player;
    }

    /** The world's maps, or null until they are loaded. */
    public static MapStore getWorld(UpdateScreen owner) {
        return Account.getInstance().getWorld();
    }

    public static boolean isConnected(UpdateScreen owner) {
        return owner.display.getActivePanel() != null;
    }

    /** Back to the character list. */
    public static void showCharacters(UpdateScreen owner) {
        owner.display.setScreen(new LoginScreen(owner.display, false, (byte) 1));
    }

    /** Back to the character list, and into the game again with the same character. */
    public static void relogin(UpdateScreen owner, boolean autoLogin) {
        owner.display.setScreen(new LoginScreen(owner.display, autoLogin, (byte) 1));
    }

    public static void exitGame(UpdateScreen owner) {
        owner.display.setScreen(new ExitScreen(owner.display, true));
    }

    /** Founding a guild: its name, sent with the left soft key. */
    public static Panel createGuildScreen(final UpdateScreen owner) {
        final Window window = new Window("T\u1ea1o Bang");
        final TextField2 name = new TextField2("", 10, owner.display);
        name.setX(8);
        name.setY(40);
        window.add(name);
        EventHandler submit = new EventHandler() {
            public void onAction(unnamed.Event event) {
                if (((ButtonEvent) event).getId() == 1 && name.getText().trim().length() > 0) {
                    owner.display.send(MessageBuilder.createGang(name.getText().trim()), false);
                }
                window.close();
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
        current.setScreen(new Alert2(message, true));
        return true;
    }

    /** A menu: a window titled title whose list hands its choices to handler. */
    public Window createMenu(String title, String[] labels, EventHandler handler) {
        Window menu = new Window(title);
        ChoiceEvent list = new ChoiceEvent(0, 0, labels);
        list.setListener(handler);
        list.setX(8);
        list.setY(40);
        list.setHeight(Math.min(list.getHeight(), menu.getContentHeight() - Window.titleHeight));
        menu.add(list);
        menu.addButton(-7, new ButtonEvent("", new EventHandler() {
            public void onAction(unnamed.Event event) {
                closeMenu();
            }
        }, 51));
        menu.build();
        return menu;
    }

    /** The hot keys: a cell for each of the eight keys of the page. */
    public Panel createKeyBindings() {
        Window window = new Window("Ph\u00edm t\u1eaft");
        ListRow hud = new ListRow(window.getContentWidth(), 3 * Fonts.lineHeight);
        hud.setX(8);
        hud.setY(40 + 2 * 24 + 8);
        unnamed.SkillWindow skills = new unnamed.SkillWindow(1, player, Account.getInstance().getSkillSet());
        unnamed.InventoryWindow bag = new unnamed.InventoryWindow(player, "Ba l\u00f4", 1, display);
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
            public void onAction(unnamed.Event event) {
                closeMenu();
            }
        }, 55));
        window.build();
        return window;
    }

    /** Shows the loading alert and asks the server for the screen of the code. */
    public void showLoading(int code, String text) {
        setScreen(new Alert2(text));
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
        while (root.getPrevious() != null) {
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
        if (root.getPrevious() != null) {
            root.keyEvent(keyCode, 1, true);
        } else if (keyCode == -6) {
            setScreen(createMenu("Menu", MENU, menus));
        } else if (keyCode == -7) {
            setScreen(quickBar());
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

    /** The ground, the player's name and place, and the hints of the two soft keys. */
    private void paintScene(Graphics g) {
        int w = root.getWidth(), h = root.getHeight();
        g.setColor(0x3C5A2A);
        g.fillRect(0, 0, w, h);
        g.setFont(Fonts.font);
        g.setColor(0xFFFFFF);
        Account account = Account.getInstance();
        g.drawString(player.getName() + " (" + account.mapX + "," + account.mapY + ")", w / 2, h / 2,
                Graphics.HCENTER | Graphics.BOTTOM);
        if (account.message != null) {
            g.drawString(account.message, w / 2, 2, Graphics.HCENTER | Graphics.TOP);
        }
        g.setColor(0xFFE080);
        g.drawString("Menu", 2, h - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Nhanh", w - 2, h - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /** A heartbeat every five seconds, as on the login screen. */
    public void onIdleTick(long ticks) {
        long now = System.currentTimeMillis();
        if (now - lastPing > 5000L) {
            lastPing = now;
            display.send(MessageBuilder.build(GameUtil.getSessionKey(), (short) 0), true);
        }
    }

    public void onActiveTestReq(int seq) {
        display.send(MessageBuilder.build(seq), false);
    }

    public void onTimeSettingReq(long timestamp, long offset) {
        TimeSync.setServerTime(offset);
        TimeSync.setLocalOffset(timestamp + offset - System.currentTimeMillis());
    }

    public void onTimeSyncReq(int side, long delay) {
        display.send(MessageBuilder.build(side, delay), false);
    }

    public void onHeartbeatCheckRes(long time, short interval) {
    }

    /** A server text: shown in an alert over the scene. */
    public void onHintReq(byte type, String text) {
        setScreen(new Alert2(text, true));
    }

    public void onConnectError(int errorCode) {
        onConnectionLost();
    }

    public void onConnectionLost() {
        Alert2 alert = new Alert2("M\u1ea1ng gi\u00e1n \u0111o\u1ea1n!", 1);
        alert.addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", new EventHandler() {
            public void onAction(unnamed.Event event) {
                display.setScreen(new ExitScreen(display, false));
            }
        }, 11));
        setScreen(alert);
    }

    public void onServerError(ErrorInfo error) {
        setScreen(new Alert2("Server b\u1eadn, h\u00e3y th\u1eed l\u1ea1i (0x." + Integer.toHexString(error.code) + ")", true));
    }
}
