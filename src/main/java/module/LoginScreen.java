/*
 * Runs the pre-game flow on one connection: it connects, logs in or registers, fetches and shows
 * the server list, lists the account's characters, creates or deletes characters and finally
 * enters the game. Server replies arrive through the on...Res and on...Req callbacks. UI input
 * arrives through onAction, which branches on the event's type and, for buttons, on a numeric
 * command id. Each step replaces currentScreen, and key and paint calls are forwarded to it. The
 * static fields carry the account, password, login key, selected slot and inviter data between
 * instances. loadPersistedData and saveAccountData read and write one record whose field order
 * must stay identical in both. onShow has to run before any traffic, because it installs this
 * object as the connection's protocol handler.
 */
package module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameData;
import unnamed.ButtonEvent;
import unnamed.CharacterList;
import unnamed.CheckBox;
import unnamed.ChoiceDialog;
import unnamed.ChoiceEvent;
import unnamed.ChoiceField;
import unnamed.ClientConnection;
import unnamed.ConnectionListener;
import unnamed.DataEvent;
import unnamed.DefaultProtocolHandler;
import unnamed.ErrorInfo;
import unnamed.Event;
import unnamed.EventHandler;
import unnamed.Fonts;
import unnamed.GameUtil;
import unnamed.ImageLoader;
import unnamed.Buff;
import unnamed.WornItem;
import unnamed.Label;
import unnamed.WrappedLabel;
import unnamed.Layout;
import unnamed.ListBox;
import unnamed.ListListener;
import unnamed.ListModel;
import unnamed.TextPane;
import unnamed.MessageBuilder;
import unnamed.Options;
import unnamed.Panel;
import unnamed.WidgetPanel;
import unnamed.Player;
import unnamed.PlayerPortrait;
import unnamed.ProtocolListener;
import unnamed.RecordStore;
import unnamed.ScreenListener;
import unnamed.ScreenSize;
import unnamed.ServerInfo;
import unnamed.SmsSender;
import unnamed.TextBoxField;
import unnamed.FormTextField;
import unnamed.TimeSync;
import unnamed.Account;
import unnamed.MessageBox;
import unnamed.Window;

/**
 * Passes itself as the model and listener for the server ListBox and the CharacterList. Their
 * callbacks come back into getItems, onAction and onSelectionChanged.
 */
public final class LoginScreen extends DefaultProtocolHandler implements EventHandler, ScreenListener,
                                                                        ConnectionListener, ProtocolListener,
                                                                        ListModel, ListListener
{

    /**
     * Indexed by ServerInfo.statusCode, so valid codes run from 0 to 4. buildServerScreen indexes
     * it directly with no bounds check.
     */
    private static final String[] serverStatusLabels = {"\u0110\u1ec1 ngh\u1ecb", "T\u00f4\u0301t", "B\u00e2\u0323n", "Full",
            "\u0110\u00f3ng"};
    /**
     * Runs parallel to serverStatusLabels with the same index. The value is applied to column 2
     * (the status column) of the matching server row.
     */
    private static final int[] serverStatusColors = {65280, 16774656, 16359703, 16711680, 11184810};
    /**
     * Credentials for the current session. They are filled by loadPersistedData, by a successful
     * login or registration, or by a password change. Server-list, game-login, query and remove
     * requests send them.
     */
    public static String savedAccount = "";
    public static String savedPassword = "";
    /**
     * The pair last written to the record store. When the remember box is unchecked,
     * saveAccountData writes these again instead of the current pair, so the stored login does not
     * change.
     */
    private static String persistedAccount = "";
    private static String persistedPassword = "";
    /**
     * Set from a successful login reply and exposed publicly. Nothing in this class reads it.
     */
    public static String sessionToken = "";

    /**
     * Static, so it outlives this screen. It is persisted as the int right after the credentials
     * and restored at startup, which lets the same character slot be preselected next time.
     */
    private static int selectedPlayerIndex;
    /**
     * The character about to enter the game or be deleted. It is taken from the character list's
     * selection when that list is acted on or its menu opens.
     */
    private Player currentPlayer;
    /**
     * Built by onGetServerRes. The server ListBox rows are in the same order, so a list index maps
     * straight to an entry here.
     */
    private ServerInfo serverList[];
    private ClientConnection display;
    /**
     * The panel that receives key events and paints. It is null only until the first screen is
     * built, and every forwarding method checks for that.
     */
    private Panel currentScreen;
    private TextBoxField loginAccountField;
    private TextBoxField loginPasswordField;
    private TextBoxField registerAccountField;
    private TextBoxField registerPasswordField;
    private TextBoxField registerConfirmField;
    private TextBoxField changeAccountField;
    private TextBoxField oldPasswordField;
    private TextBoxField newPasswordField;
    private TextBoxField repeatPasswordField;
    private FormTextField nicknameField;
    private CheckBox rememberPasswordBox;
    /**
     * Set after a successful create. The next character-list reply then selects the last character
     * and enters the game without user input.
     */
    private boolean characterCreated;
    /**
     * The most recent character-list reply. buildCharacterScreen pads it to five slots.
     */
    private Player playerList[];
    private CharacterList playerListWidget;
    /**
     * Key from the login reply. It goes with every later server-list, game-login, query and enter
     * request.
     */
    public static String loginKey = "";
    /**
     * While true, each reply handler moves on to the next step by itself, from login through
     * server choice to character entry. Any failure or connection problem clears it.
     */
    private boolean autoLoginActive;
    /**
     * Marks the flow that uses generated credentials and a random character. In this mode a
     * register reply with errorCode 1 or a create reply with result 1 triggers a retry with a new
     * random value instead of an error box.
     */
    private boolean autoAccountMode;
    private ChoiceField campChoice;
    private ChoiceField roleChoice;
    private ChoiceField genderChoice;
    private TextPane infoText;
    private ListBox serverListWidget;
    /**
     * Indexed [role][gender]. The empty entries are [0][1] and [2][0], exactly the pairs the role
     * handler prevents: role 0 forces gender 0 and role 2 forces gender 1.
     */
    private byte roleAppearances[][][] = {
        {{8, 10, 3, 1, 1, 6, 0, 0}, new byte[0]},
        {{4, 5, 2, 0, 0, 7, 0, 0}, {5, 4, 2, 2, 0, 0, 1, 0}},
        {new byte[0], {5, 6, 5, 0, 0, 0, 0, 0}},
        {{6, 10, 4, 1, 1, 4, 0, 0}, {6, 8, 3, 1, 2, 4, 0, 0}},
        {{5, 4, 5, 1, 1, 7, 0, 0}, {4, 5, 6, 1, 1, 7, 0, 0}}
    };
    /**
     * Maps a role index to the value passed to setCamp on preview players. For example, role index
     * 2 gives 4.
     */
    private byte characterClassIds[] = {1, 2, 4, 5, 3};
    /**
     * One text per role, loaded once per instance. The fallback of five empty strings keeps
     * careerInfo[roleIndex] valid if the resource fails to load.
     */
    private String careerInfo[];
    /**
     * Preview portrait on the create form. Every change in the form's choice fields gives it a new
     * temporary player.
     */
    private PlayerPortrait characterPreview;
    /**
     * Credentials made by randomString for the automatic account flow or for the register form's
     * generate button.
     */
    private String generatedAccount;
    private String generatedPassword;
    /**
     * Kept between sends so that a create retry after result 1 reuses the same role and gender and
     * only changes the name.
     */
    private String randomName;
    private byte randomRole;
    private byte randomGender;
    /**
     * 1 means "query characters on the existing session", 2 opens the register form, and any other
     * value opens the login form.
     */
    private byte screenMode;
    /**
     * Time of the last heartbeat. It starts at 0, so the first idle tick always sends one.
     */
    private long lastPingTime;
    /**
     * True when registration returned a non-empty preferred server. It preselects that server and
     * allows a single warning if another server is picked.
     */
    private static boolean hasInviter;
    /**
     * True only when an inviter exists and the camp index is valid for Fonts.camps. It guards the
     * camp preset and the one-time camp message.
     */
    private static boolean hasInviterCamp;
    private static String preferredServer;
    private static String inviterName;
    private static String inviterRole;
    private static int inviterCampIndex;
    /**
     * Last server picked from the list. Its address, tag and region are passed to
     * display.setServer.
     */
    public static ServerInfo selectedServer;
    /**
     * Must run before any request. It installs this object as the protocol and connection handler
     * so that replies reach the callbacks below.
     */
    public void onShow()
    {
        display.reset();
        display.setProtocolHandler(this);
        display.setConnectionListener(this);
        // Loaded only once. A failure to read or decode still leaves five entries, so role
        // indexing on the create form keeps working.
        if(careerInfo == null)
        {
            try
            {
	            // Reads the resource as UTF-8 and splits it into per-role sections at the marker
	            // string.
	            careerInfo = ChoiceDialog.parseSections(new String(GameUtil.readResource(display, "/careerinfo.dat"), "UTF-8"), "$sqage$");
            }
            catch(Throwable error)
            {
            	careerInfo = new String[] {
		                "", "", "", "", ""
		            };
		            GameUtil.logError(error, "B\u00f3tay");
            }
        }
        // Mode 1 reuses the live session. It only asks for the character list and returns before
        // any screen is built or auto-login starts. currentScreen stays as it was until
        // onQueryPlayerRes builds the character screen.
        if(screenMode == 1)
        {
            display.send(MessageBuilder.queryPlayers(savedAccount, loginKey), true);
            return;
        } else
        if(screenMode == 2)
        {
	        // Connects only when the connection has no reader, so an open connection is reused.
	        if(display.getReader() == null)
            display.connect(GameScreen.serverAddress, GameScreen.serverId, GameScreen.versionName);
            // In mode 2 the register form is built after the connect call, so sendRegister can
            // show its progress box on it.
            currentScreen = buildRegisterScreen();
        } else
        {
	        if(display.getReader() == null)
            display.connect(GameScreen.serverAddress, GameScreen.serverId, GameScreen.versionName);
            currentScreen = buildLoginScreen();
        }
        // With auto-login on and no saved pair, it registers a generated account (8 characters)
        // and password (6 characters). Otherwise it presses the login button programmatically.
        if(autoLoginActive)
        {
	        if(savedAccount == null || savedPassword == null || savedAccount.length() <= 0 || savedPassword.length() <= 0)
	        {
            autoAccountMode = true;
            generatedAccount = randomString(8);
            generatedPassword = randomString(6);
            // Checked so that the generated pair is written to the record store once the login
            // succeeds.
            rememberPasswordBox.setChecked(true);
            sendRegister(generatedAccount, generatedPassword);
	        } else
	        {
            // Id 2 runs the same length check and login request as a manual tap, using the fields
            // just filled from the saved pair.
            onAction(new ButtonEvent("", this, 2));
	        }
        }
    }

    public void setScreen(Panel screen)
    {
        currentScreen = screen;
    }

    public void clearScreen()
    {
        currentScreen = null;
    }

    /**
     * Forwards with state 1 for press. onKeyUp sends 0 for release.
     */
    public void onKeyDown(int keyCode)
    {
        if(currentScreen != null)
        {
            currentScreen.keyEvent(keyCode, 1, true);
        }
    }

    public void onKeyUp(int keyCode)
    {
        if(currentScreen != null)
        {
            currentScreen.keyEvent(keyCode, 0, true);
        }
    }

    /**
     * Repeats are ignored, so holding a key acts only once.
     */
    public void onKeyRepeat(int keyCode)
    {
    }

    public void paintScreen(Graphics g)
    {
        if(currentScreen != null)
        {
            currentScreen.paint(g);
        }
    }

    /**
     * Sends at most one heartbeat every 5 seconds. For example, ticks at 4900 ms and 5001 ms after
     * the last ping send nothing and then one heartbeat. With a reader present it queues through
     * sendLater; otherwise it calls send directly.
     */
    public void onIdleTick(long ticks)
    {
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastPingTime > 5000L)
        {
            lastPingTime = currentTime;
            if(display.getReader() != null)
            {
                display.sendLater(MessageBuilder.heartbeat(GameUtil.getHeartbeatTime(), (short) 0), true);
            } else
            {
                display.send(MessageBuilder.heartbeat(GameUtil.getHeartbeatTime(), (short) 0), true);
            }
        }
    }

    /**
     * Shows the error over the current screen, or as the screen itself if none is built yet. Its
     * button id 11 leads to ExitScreen. The connection is closed and both automatic flows stop, so
     * later replies cannot continue them.
     */
    public void onConnectError(int errorCode)
    {
    	MessageBox alert = new MessageBox("K\u1ebft n\u1ed1i k th\u00e0nh c\u00f4ng ="+errorCode+"]", 1);
        alert.addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", this, 11));
        if(currentScreen != null)
        {
            currentScreen.show(alert);
        } else
        {
            currentScreen = alert;
        }
        display.showCanvas();
        display.close();
        autoLoginActive = false;
        autoAccountMode = false;
    }

    /**
     * Same handling as a connect error: a dialog that exits through id 11, a closed connection and
     * cleared auto flags.
     */
    public void onConnectionLost()
    {
    	MessageBox alert = new MessageBox("M\u1ea1ng gi\u00e1n \u0111o\u1ea1n!", 1);
        alert.addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", this, 11));
        if(currentScreen != null)
        {
            currentScreen.show(alert);
        } else
        {
            currentScreen = alert;
        }
        display.showCanvas();
        display.close();
        autoLoginActive = false;
        autoAccountMode = false;
    }

    /**
     * Codes 19 and 61443 use id 11, which closes the connection and exits on confirm. Any other
     * code uses id 51, which only dismisses the dialog. The code is shown in hex, so 19 appears as
     * "13". The box is shown only when a screen exists, but the auto flags are cleared in every
     * case.
     */
    public void onServerError(ErrorInfo errorStruct)
    {
        if(currentScreen != null)
        {
            int cmd = 51;
            switch(errorStruct.code)
            {
            case 19: // '\023'
            case 61443:
                cmd = 11;
                break;

            default:
                break;
            }
            MessageBox alert = new MessageBox((new StringBuffer()).append("Server b\u1eadn, h\u00e3y th\u1eed l\u1ea1i (0x.").append(Integer.toHexString(errorStruct.code)).append(")").toString(), 1);
            alert.addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", this, cmd));
            if(cmd == 11)
            {
                display.showCanvas();
                display.close();
            }
            currentScreen.show(alert);
        }
        autoLoginActive = false;
        autoAccountMode = false;
    }

    /**
     * Echoes the server's sequence number, and only while the connection has a reader.
     */
    public void onActiveTestReq(int seq)
    {
        if(display.getReader() != null)
        {
            display.send(MessageBuilder.activeTestReply(seq), false);
        }
    }

    /**
     * The second argument becomes the server time. The local offset is timestamp plus offset minus
     * the local clock. For example, 1000 + 200 − 900 gives 300.
     */
    public void onTimeSettingReq(long timestamp, long offset)
    {
        TimeSync.setServerTime(offset);
        TimeSync.setLocalOffset(timestamp + offset - System.currentTimeMillis());
    }

    /**
     * Replies with the same side and delay values it received, and only while a reader exists.
     */
    public void onTimeSyncReq(int side, long delay)
    {
        if(display.getReader() != null)
        {
            display.send(MessageBuilder.timeSyncReply(side, delay), false);
        }
    }

    /**
     * Fills one ServerInfo per name, reading index i of every parallel array. Each array must be
     * at least as long as serverNames.
     */
    public void onGetServerRes(String serverNames[], int playerCounts[], byte statusCodes[], String addresses[],
                               byte tags[], byte regions[])
    {
        serverList = new ServerInfo[serverNames.length];
        for(int i = 0; i < serverList.length; i++)
        {
            serverList[i] = new ServerInfo();
            serverList[i].name = serverNames[i];
            serverList[i].statusCode = statusCodes[i];
            serverList[i].playerCount = playerCounts[i];
            serverList[i].address = addresses[i];
            serverList[i].region = regions[i];
            serverList[i].tag = tags[i];
        }
        // An empty list keeps the current screen and overlays a message. A non-empty list replaces
        // the screen with the server list and, during auto-login, acts at once on whatever row the
        // list has selected (the inviter's preferred server if it was found).
        if(serverList == null || serverList.length <= 0)
        {
            currentScreen.show(new MessageBox("C\u00e2\u0323p nh\u00e2\u0323t danh s\u00e1ch...", true));
        } else
        {
            currentScreen = buildServerScreen();
            if(autoLoginActive)
            {
                onAction(serverListWidget);
            }
        }
    }

    /**
     * On success it stores the key and credentials, asks for the server list and then saves.
     * Saving comes after savedAccount and savedPassword are set, so a checked box persists the
     * pair that just worked. The reply is handled by onGetServerRes.
     */
    public void onUserLoginRes(byte result, String errorMessage, String loginKey, String token)
    {
        if(result == 0)
        {
            // Qualified with the class name because the parameter of the same name hides the
            // static field.
            LoginScreen.loginKey = loginKey;
            // Reads the login fields again, trimmed as in the button 2 check, so the stored pair
            // matches the one sent.
            savedAccount = loginAccountField.getText().trim();
            savedPassword = loginPasswordField.getText().trim();
            GameCanvas.instance.flush();
            sessionToken = token;
            display.sendLater(MessageBuilder.serverList(GameScreen.productId, savedAccount, savedPassword, loginKey), true);
            saveAccountData(rememberPasswordBox.isChecked());
            MessageBox alert = new MessageBox("C\u00e2\u0323p nh\u00e2\u0323t danh s\u00e1ch...");
            // Uses the same -2 timeout as every progress box in this class; the next reply shows
            // its own screen or box over it.
            alert.setTimeout(-2);
            currentScreen.show(alert);
            return;
        } else
        {
            // A failed login stops both automatic flows and shows the server's message unchanged.
            autoLoginActive = false;
            autoAccountMode = false;
            currentScreen.show(new MessageBox(errorMessage, true));
            return;
        }
    }

    /**
     * A non-empty list turns off the inviter flags, so an account that already has characters gets
     * no inviter hints. Each character is given a weapon for its portrait before the list screen
     * is built from playerList.
     */
    public void onQueryPlayerRes(Player players[])
    {
        (new StringBuffer()).append("handle_QUERY_PLAYER_RES = ").append(players.length).toString();
        (new StringBuffer()).append("selectPlayerIndex = ").append(selectedPlayerIndex).toString();
        if(players.length > 0)
        {
            hasInviterCamp = false;
            hasInviter = false;
        }
        playerList = players;
        for(int i = 0; i < players.length; i++)
        {
            equipPlayerItems(players[i]);
        }
        if(characterCreated && players.length > 0)
        {
            // After a create, the new character is assumed to be last. For example, three
            // characters select index 2, and that index is saved right away.
            selectedPlayerIndex = players.length - 1;
            saveAccountData(rememberPasswordBox.isChecked());
        }
        currentScreen = buildCharacterScreen();
        // The widget always holds five slots, so only a stored index of 5 or more falls back to 0.
        if(selectedPlayerIndex < playerListWidget.characters.size())
        {
            playerListWidget.setSelectedIndex(selectedPlayerIndex);
            (new StringBuffer()).append("selectPlayerIndex = ").append(selectedPlayerIndex).toString();
        } else
        {
            selectedPlayerIndex = 0;
        }
        // With auto-login on, right after a create, or with no characters, it acts on the list
        // straight away. With no characters, slot 0 is empty, which leads to character creation.
        if(autoLoginActive || characterCreated || players.length <= 0)
        {
            onAction(playerListWidget);
        }
    }

    /**
     * Result 0 marks the creation and asks for the list again, which ends in automatic entry.
     * Result 1 in auto mode resends with a new random name; the camp is the clock modulo 2 plus 1,
     * so 1 or 2. Anything else shows the message and stops the automatic flows.
     */
    public void onCreatePlayerRes(byte result, String errorMessage)
    {
        if(result == 0)
        {
            characterCreated = true;
            display.send(MessageBuilder.queryPlayers(savedAccount, loginKey), true);
            return;
        }
        if(result == 1 && autoAccountMode)
        {
            randomName = (new StringBuffer()).append("Du l\u1ecbch").append(randomString(8)).toString();
            display.send(MessageBuilder.createPlayer(randomName, randomGender, randomRole, (byte)((System.currentTimeMillis() % 2L) + 1L), autoAccountMode, GameScreen.routeId), true);
            return;
        }
        currentScreen.show(new MessageBox(errorMessage, true));
        autoLoginActive = false;
        autoAccountMode = false;
    }

    /**
     * Attaches the canvas to the chosen player before the result is checked. On success it copies
     * map position and skills into Account, sends the view size and switches to the game screen.
     */
    public void onPlayerEnterRes(byte result, String errorMessage, Buff timers[], int mapX, int mapY, short skills[])
    {
        currentPlayer.setCanvas((GameCanvas)display);
        if(result == 0)
        {
            Account acc = Account.getInstance();
            acc.mapX = mapX;
            acc.mapY = mapY;
            acc.skills = skills;
            // The view size grows as quality falls. With width 240, quality 2 gives 240 × 2 / 2 =
            // 240, and quality 0 gives 480.
            display.send(MessageBuilder.viewSize(acc.scale, display.getWidth() * (4 - acc.quality) / 2, display.getHeight() * (4 - acc.quality) / 2), false);
            display.setScreen(new GameScreen(display, currentPlayer, timers));
        } else
        {
            autoLoginActive = false;
            autoAccountMode = false;
            currentScreen.show(new MessageBox(errorMessage, true));
        }
    }

    /**
     * A non-empty errorMessage means failure whatever the code. In auto mode, code 1 retries with
     * a new 8-character account and the same password. Any other failure stops the automatic
     * flows.
     */
    public void onPassportRegisterRes(long errorCode, String errorMessage, String preferredServer, String inviterName,
                                      String inviterRole, byte campId)
    {
        if(errorMessage.length() != 0)
        {
            if(errorCode == 1L && autoAccountMode)
            {
                generatedAccount = randomString(8);
                sendRegister(generatedAccount, generatedPassword);
            } else
            {
                autoLoginActive = false;
                autoAccountMode = false;
                currentScreen.show(new MessageBox(errorMessage, true));
            }
            return;
        }
        // Inviter data is kept in static fields so the server and create screens built later can
        // read it.
        hasInviter = preferredServer.length() > 0;
        LoginScreen.preferredServer = preferredServer;
        LoginScreen.inviterName = inviterName;
        LoginScreen.inviterRole = inviterRole;
        LoginScreen.inviterCampIndex = campId;
        // Accepts only indexes inside Fonts.camps. A campId of -1, or one equal to the camp count,
        // leaves the flag false.
        hasInviterCamp = hasInviter && inviterCampIndex >= 0 && inviterCampIndex < Fonts.camps.length;
        StringBuffer msgBuf = new StringBuffer(300);
        msgBuf.append("\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng");
        if(hasInviter)
        {
            msgBuf.append(", Ng\u01b0\u1eddi ch\u01a1i [");
            msgBuf.append(inviterRole);
            msgBuf.append("]");
            if(hasInviterCamp)
            {
                msgBuf.append((new StringBuffer()).append("Tra\u0323i").append(Fonts.camps[campId]).toString());
                msgBuf.append("]");
            }
            msgBuf.append("\u0110\u1ec1 ngh\u1ecb Online TLBB");
            msgBuf.append(preferredServer);
            msgBuf.append("]");
        }
        // In auto mode the generated pair becomes the saved pair. A manual registration takes it
        // from the register form instead, without trimming it again.
        if(autoAccountMode)
        {
            savedAccount = generatedAccount;
            savedPassword = generatedPassword;
            loginAccountField.setText(savedAccount);
            loginPasswordField.setText(savedPassword);
        } else
        {
            savedAccount = registerAccountField.getText();
            savedPassword = registerPasswordField.getText();
        }
        // Rebuilding creates new login fields filled from savedAccount and savedPassword. The id 2
        // handler then reads those values.
        currentScreen = buildLoginScreen();
        // Checked after the rebuild so the registered pair is persisted when the login that
        // follows succeeds.
        rememberPasswordBox.setChecked(true);
        // Without an inviter it logs in at once. With one, it first shows the built message, and
        // that message's button carries the same login id 2.
        if(!hasInviter)
        {
            onAction(new ButtonEvent("\u0110c ha\u0323 ca\u0301nh", this, 2));
        } else
        {
        	MessageBox alert = new MessageBox(msgBuf.toString(), 1);
            alert.addCommand(new ButtonEvent("\u0110c ha\u0323 ca\u0301nh", this, 2));
            currentScreen.show(alert);
        }
    }

    /**
     * A successful delete asks for the list again; onQueryPlayerRes then rebuilds the character
     * screen without the removed entry.
     */
    public void onRemovePlayerRes(byte result, String errorMessage)
    {
        if(result == 0)
        {
            display.send(MessageBuilder.queryPlayers(savedAccount, loginKey), true);
            MessageBox alert = new MessageBox("T\u1ea3i ds\u00e1ch (J.B)...");
            alert.setTimeout(-2);
            currentScreen.show(alert);
        } else
        {
            currentScreen.show(new MessageBox(errorMessage, true));
        }
    }

    /**
     * On success the change form's account and new password become the saved pair, and the rebuilt
     * login screen shows them. Nothing is written to the record store here.
     */
    public void onUserUpdatePasswordRes(byte result, String errorMessage)
    {
        if(result == 0)
        {
            savedAccount = changeAccountField.getText();
            savedPassword = newPasswordField.getText();
            currentScreen = buildLoginScreen();
            currentScreen.show(new MessageBox("\u0110\u1ed5i m\u00e2\u0323t kh\u00e2\u0309u th\u00e0nh c\u00f4ng"));
        } else
        {
            currentScreen.show(new MessageBox(errorMessage, true));
        }
    }

    /**
     * Single entry point for UI actions. It branches first on the event's class and then on a
     * select mode, a command id or a menu label.
     */
    public void onAction(Event event)
    {
        if(event instanceof ListBox)
        {
            // Acts only in select mode 10, which buildServerScreen sets.
            switch(serverListWidget.getSelectMode())
            {
            case 10: // '\n'
                // Redirects the connection to the chosen server, then sends game login followed by
                // a character query. The query reply arrives in onQueryPlayerRes.
                selectedServer = serverList[serverListWidget.getSelectedIndex()];
                ((GameCanvas)display).repaint();
                display.setServer(selectedServer.address, selectedServer.tag, selectedServer.region);
                ((GameCanvas)display).repaint();
                display.send(MessageBuilder.gameLogin(savedAccount, savedPassword, loginKey), false);
                display.send(MessageBuilder.queryPlayers(savedAccount, loginKey), true);
                MessageBox alert = new MessageBox("T\u1ea3i ds\u00e1ch (J.B)...");
                alert.setTimeout(-2);
                currentScreen.show(alert);
                break;
            }
        } else
        if(event instanceof ChoiceField)
        {
            ChoiceField choiceField = (ChoiceField)event;
            // Role choice carries id 20 and gender choice carries id 19. The camp choice has no id
            // set, so it reaches the default branch.
            int cmd = choiceField.getCommandId();
            (new StringBuffer()).append(cmd).append(",").append(20).toString();
            switch(cmd)
            {
            // Changing the role updates the description text and locks gender for roles 0 and 2.
            // This keeps the [role][gender] lookup below on a filled appearance entry.
            case 20: // '\024'
                infoText.clear();
                infoText.setText(careerInfo[choiceField.getSelectedIndex()]);
                if(choiceField.getSelectedIndex() == 0)
                {
                    genderChoice.setSelectedIndex(0);
                    genderChoice.setEnabled(false);
                } else
                if(choiceField.getSelectedIndex() == 2)
                {
                    genderChoice.setSelectedIndex(1);
                    genderChoice.setEnabled(false);
                } else
                {
                    genderChoice.setEnabled(true);
                }
                break;

            default:
                break;
            }
            // Every choice change rebuilds the preview from the current role and gender, so camp
            // and gender changes refresh it too.
            Player tempPlayer = new Player();
            tempPlayer.setRole((byte)roleChoice.getSelectedIndex());
            tempPlayer.setGender((byte)genderChoice.getSelectedIndex());
            tempPlayer.setAppearance(roleAppearances[roleChoice.getSelectedIndex()][genderChoice.getSelectedIndex()]);
            tempPlayer.setCamp(characterClassIds[roleChoice.getSelectedIndex()]);
            equipPlayerItems(tempPlayer);
            characterPreview.setPlayer(tempPlayer);
            // The camp message appears once; clearing the flag stops later camp changes from
            // showing it again.
            if(hasInviterCamp && choiceField == campChoice)
            {
                hasInviterCamp = false;
                MessageBox alert = new MessageBox((new StringBuffer()).append("B\u1ea1n be\u0300").append(inviterName).append("Vai tr\u00f2:").append(inviterRole).append("Trong tr\u1ea1i:").append(Fonts.camps[inviterCampIndex]).append(". B\u1ea1n c\u00f3 th\u1ec3 ch\u1ecdn 1 tr\u1ea1i!").toString(), true);
                alert.setTimeout(-2);
                currentScreen.show(alert);
            }
        } else
        if(event instanceof CharacterList)
        {
            // Acts only in select mode 9, which buildCharacterScreen sets.
            switch(playerListWidget.getSelectMode())
            {
            case 9: // '\t'
                // The chosen slot is saved before any request, so the selection is remembered even
                // if the request fails.
                currentPlayer = playerListWidget.getSelectedCharacter();
                selectedPlayerIndex = playerListWidget.getSelectedIndex();
                saveAccountData(rememberPasswordBox.isChecked());
                // An empty slot means creation. Auto mode creates a random character; the manual
                // path opens the form.
                if(currentPlayer == null)
                {
                    if(autoAccountMode)
                    {
                        randomName = (new StringBuffer()).append("Du l\u1ecbch").append(randomString(8)).toString();
                        // The role is the clock modulo 5, giving 0 to 4. Gender then follows the
                        // form's rules. For example, a clock ending in 7 gives role 2 and so
                        // gender 1.
                        randomRole = (byte)(System.currentTimeMillis() % 5L);
                        if(randomRole == 0)
                        {
                            randomGender = 0;
                        } else
                        if(randomRole == 2)
                        {
                            randomGender = 1;
                        } else
                        {
                            randomGender = (byte)(System.currentTimeMillis() % 2L);
                        }
                        // The camp is 1 or 2 here, the same 1-based range the form sends as
                        // campChoice index + 1.
                        display.send(MessageBuilder.createPlayer(randomName, randomGender, randomRole, (byte)((System.currentTimeMillis() % 2L) + 1L), autoAccountMode, GameScreen.routeId), true);
                        MessageBox alert = new MessageBox("T\u1ea1o vai tr\u00f2...");
                        alert.setTimeout(-2);
                        currentScreen.show(alert);
                    } else
                    {
                        // Manual creation ends auto-login, so a later list reply will not enter
                        // the game by itself.
                        autoLoginActive = false;
                        currentScreen = buildCreateCharScreen();
                    }
                } else
                {
                    display.send(MessageBuilder.buildEnter(currentPlayer.getName(), loginKey), true);
                    MessageBox alert = new MessageBox("\u0110ang v\u00e0o Game (J.B)...");
                    alert.setTimeout(-2);
                    currentScreen.show(alert);
                }
                break;
            }
        } else
        if(event instanceof ChoiceEvent)
        {
            // Menu items are matched by label text, so these strings must stay identical to the
            // arrays built under button id 13.
            String itemText = ((ChoiceEvent)event).getLabel(((ChoiceEvent)event).getSelectedIndex());
            if(itemText.equals("\u0110\u0103ng nh\u00e2\u0323p"))
            {
                selectedPlayerIndex = playerListWidget.getSelectedIndex();
                saveAccountData(rememberPasswordBox.isChecked());
                // currentPlayer was set when the menu was opened through id 13.
                display.send(MessageBuilder.buildEnter(currentPlayer.getName(), loginKey), true);
                MessageBox alert = new MessageBox("\u0110ang v\u00e0o Game (J.B)...");
                alert.setTimeout(-2);
                currentScreen.show(alert);
            } else
            if(itemText.equals("X\u00f3a nh\u00e2n v\u1eadt"))
            {
            	// Confirmation with two commands: id 17 only closes it, and id 16 performs the
            	// delete.
            	MessageBox alert = new MessageBox("B\u1ea1n c\u00f3 ch\u1eafc k", 2);
                alert.addCommand(new ButtonEvent("K", this, 17));
                alert.addCommand(new ButtonEvent("Ok", this, 16));
                alert.setType(1);
                currentScreen.show(alert);
            } else
            if(itemText.equals("T\u1ea1o nh\u00e2n v\u1eadt"))
            {
                currentScreen = buildCreateCharScreen();
            }
        } else
        if(event instanceof ButtonEvent)
        {
            // Button command ids. Soft keys are mapped to them with addButton in the screen
            // builders.
            switch(((ButtonEvent)event).getId())
            {
            case 1: // '\001'
                currentScreen = buildLoginScreen();
                break;

            case 2: // '\002'
            {
                // Both trimmed values must be 6 to 10 characters long, inclusive. For example,
                // "abcde" (5) is rejected and a 10-character value is accepted. The reply goes to
                // onUserLoginRes.
                String account = loginAccountField.getText().trim();
                String password = loginPasswordField.getText().trim();
                if(account.length() >= 6 && password.length() >= 6 && account.length() <= 10 && password.length() <= 10)
                {
                    display.sendLater(MessageBuilder.userLogin(GameScreen.productId, account, password), true);
                    MessageBox alert = new MessageBox("\u0110\u0103ng nh\u1eadp (J.B)...");
                    alert.setTimeout(-2);
                    currentScreen.show(alert);
                } else
                {
                    currentScreen.show(new MessageBox("T\u00e0i kho\u1ea3n v\u00e0 m\u1eadt kh\u1ea9u ph\u1ea3i 6-10 s\u1ed1 v\u00e0 ch\u1eef", true));
                }
                break;
            }

            case 3: // '\003'
                currentScreen = buildCreateCharScreen();
                break;

            case 4: // '\004'
            {
                // The trimmed name is written back into the field first, so the field shows
                // exactly what is checked and sent.
                nicknameField.setText(nicknameField.getText().trim());
                String name = nicknameField.getText().trim();
                if(name.length() <= 0)
                {
                    currentScreen.show(new MessageBox("Ha\u0303y nh\u1eadp la\u0323i t\u00ean nv.", true));
                } else
                if(measureTextWidth(name) > 14)
                {
                    currentScreen.show(new MessageBox("T\u00ean qu\u00e1 d\u00e0i", true));
                } else
                {
                    MessageBox alert = new MessageBox("T\u1ea1o vai tr\u00f2...");
                    alert.setTimeout(-2);
                    currentScreen.show(alert);
                    // The camp is sent 1-based (choice index + 1). Role and gender are sent as
                    // their choice indexes.
                    display.send(MessageBuilder.createPlayer(name, (byte)genderChoice.getSelectedIndex(), (byte)roleChoice.getSelectedIndex(), (byte)(campChoice.getSelectedIndex() + 1), autoAccountMode, GameScreen.routeId), false);
                }
                break;
            }

            case 5: // '\005'
                currentScreen = buildCharacterScreen();
                break;

            // Closes an open dialog first. Only with no dialog open does it return to the login
            // screen.
            case 6: // '\006'
                if(currentScreen.getTopDialog() != null)
                {
                    currentScreen.goBack();
                } else
                {
                    currentScreen = buildLoginScreen();
                }
                break;

            // Every fatal error dialog uses this id to leave for ExitScreen.
            case 11: // '\013'
                display.setScreen(new ExitScreen(display, false));
                break;

            case 12: // '\f'
                currentScreen = buildServerScreen();
                break;

            // Builds the character menu. An empty slot offers only creation. A widget count of 5
            // or more drops creation. Otherwise login, create and delete are all offered.
            case 13: // '\r'
                currentPlayer = playerListWidget.getSelectedCharacter();
                String items[];
                if(currentPlayer == null)
                {
                    items = (new String[] {
                        "T\u1ea1o nh\u00e2n v\u1eadt"
                    });
                } else
                if(playerListWidget.getCharacterCount() >= 5)
                {
                    items = (new String[] {
                        "\u0110\u0103ng nh\u00e2\u0323p", "X\u00f3a nh\u00e2n v\u1eadt"
                    });
                } else
                {
                    items = (new String[] {
                        "\u0110\u0103ng nh\u00e2\u0323p", "T\u1ea1o nh\u00e2n v\u1eadt", "X\u00f3a nh\u00e2n v\u1eadt"
                    });
                }
                currentScreen.show(ChoiceDialog.create(items, 0x33, this, true));
                break;

            case 14: // '\016'
                currentScreen = buildRegisterScreen();
                break;

            // Trims all three fields in place, then checks account length, password length and the
            // match, in that order. Only the first failed check is reported.
            case 15: // '\017'
            {
                registerAccountField.setText(registerAccountField.getText().trim());
                registerPasswordField.setText(registerPasswordField.getText().trim());
                registerConfirmField.setText(registerConfirmField.getText().trim());
                String errorMsg = null;
                if(registerAccountField.getText().length() < 6)
                {
                    errorMsg = "Ta\u0300i khoa\u0309n \u00edt h\u01a1n 6, ha\u0303y nh\u1eadp l\u1ea1i.";
                } else
                if(registerAccountField.getText().length() > 10)
                {
                    errorMsg = "Ta\u0300i khoa\u0309n pha\u0309i h\u01a1n 10, ha\u0303y nh\u1eadp l\u1ea1i.";
                } else
                if(registerPasswordField.getText().length() < 6)
                {
                    errorMsg = "M\u1eadt kh\u1ea9u \u00edt h\u01a1n 6, ha\u0303y nh\u1eadp l\u1ea1i.";
                } else
                if(registerPasswordField.getText().length() > 10)
                {
                    errorMsg = "M\u1eadt kh\u1ea9u h\u01a1n 10, ha\u0303y nh\u1eadp l\u1ea1i.";
                } else
                if(!registerPasswordField.getText().equals(registerConfirmField.getText()))
                {
                    errorMsg = "Nh\u1eadp m\u1eadt kh\u1ea9u 2 l\u1ea7n k ph\u00f9 h\u1ee3p, ha\u0303y nh\u1eadp l\u1ea1i.";
                }
                if(errorMsg != null)
                {
                    currentScreen.show(new MessageBox(errorMsg, true));
                } else
                {
                    sendRegister(registerAccountField.getText(), registerPasswordField.getText());
                }
                break;
            }

            // Deletes the character selected now, sending the saved credentials, an empty byte
            // array and that character's extra data.
            case 16: // '\020'
            {
                currentPlayer = playerListWidget.getSelectedCharacter();
                display.send(MessageBuilder.removePlayer(savedAccount, savedPassword, new byte[0], currentPlayer.getExtraData()), true);
                MessageBox alert = new MessageBox("Lo\u1ea1i b\u1ecf vai tr\u00f2...");
                alert.setTimeout(-2);
                currentScreen.show(alert);
                break;
            }

            case 17: // '\021'
                currentScreen.goBack();
                break;

            case 18: // '\022'
                currentScreen = buildCharacterScreen();
                break;

            // Reconnects to the entry address and asks for the server list again. onGetServerRes
            // then rebuilds the server screen.
            case 21: // '\025'
            {
                display.connect(GameScreen.serverAddress, GameScreen.serverId, GameScreen.versionName);
                display.sendLater(MessageBuilder.serverList(GameScreen.productId, savedAccount, savedPassword, loginKey), true);
                MessageBox alert = new MessageBox("\u0110ang quay l\u1ea1i ds m\u00e1y ch\u1ee7 (J.B)...");
                alert.setTimeout(-2);
                currentScreen.show(alert);
                break;
            }

            // Fills the register form with generated 8-character values. The confirm field gets
            // the same password, so the match check in id 15 passes.
            case 22: // '\026'
                generatedAccount = randomString(8);
                generatedPassword = randomString(8);
                registerAccountField.setText(generatedAccount);
                registerPasswordField.setText(generatedPassword);
                registerConfirmField.setText(generatedPassword);
                currentScreen.show(new MessageBox("T\u1ef1 \u0111\u1ed9ng t\u1ea1o ta\u0300i khoa\u0309n v\u00e0 m\u1eadt kh\u1ea9u, b\u1ea1n c\u00f3 th\u1ec3 s\u1eeda \u0111\u1ed5i.", true));
                break;

            // Builds the password-change form, prefilled from the saved pair. Its soft keys map to
            // 24 (submit) and 1 (back).
            case 23: // '\027'
            {
                Window window = new Window("\u0110\u1ed5i m\u1eadt kh\u1ea9u");
                int innerWidth = window.getWidth() - 8 - 8;
                // Vertical gap between rows. For example, a screen height of 320 gives 6 pixels.
                int lineSpacing = display.getHeight() / 50;
                WidgetPanel panel = new WidgetPanel(8, 40, innerWidth, window.getContentHeight() - Window.softKeyHeight);
                WrappedLabel warningLabel = new WrappedLabel(display.getWidth() - 16, 130, "L\u01b0u \u00fd: Ha\u0303y nh\u1eadp th\u00f4ng tin c\u00f3 li\u00ean quan (t\u00e0i kho\u1ea3n v\u00e0 m\u1eadt kh\u1ea9u", 14337974);
                warningLabel.setMaxWidth(warningLabel.getTextWidth() + 4);
                panel.add(warningLabel);
                // Each following row starts below the previous label and field plus the gap, so
                // rows stack from the top of the panel.
                int yPos = 0 + warningLabel.getTextHeight();
                new Label("L\u1eb7p l\u1ea1i m\u1eadt kh\u1ea9u:");
                Label accountLabel = new Label("Nh\u1eadp s\u1ed1 tk:");
                accountLabel.setY(yPos);
                panel.add(accountLabel);
                changeAccountField = new TextBoxField(savedAccount, 10, display);
                changeAccountField.setWidth(changeAccountField.getWidth());
                yPos += accountLabel.getHeight();
                changeAccountField.setY(yPos);
                panel.add(changeAccountField);
                yPos += changeAccountField.getHeight() + lineSpacing;
                Label oldPasswordLabel = new Label("M\u1eadt kh\u1ea9u:");
                oldPasswordLabel.setY(yPos);
                panel.add(oldPasswordLabel);
                oldPasswordField = new TextBoxField(savedPassword, 10, display);
                oldPasswordField.setWidth(oldPasswordField.getWidth());
                oldPasswordField.setPassword(true);
                yPos += oldPasswordLabel.getHeight();
                oldPasswordField.setY(yPos);
                panel.add(oldPasswordField);
                yPos += oldPasswordField.getHeight() + lineSpacing;
                Label newPasswordLabel = new Label("M\u1eadt kh\u1ea9u m\u1edbi:");
                newPasswordLabel.setY(yPos);
                panel.add(newPasswordLabel);
                newPasswordField = new TextBoxField("", 10, display);
                newPasswordField.setWidth(newPasswordField.getWidth());
                newPasswordField.setPassword(true);
                yPos += newPasswordLabel.getHeight();
                newPasswordField.setY(yPos);
                panel.add(newPasswordField);
                yPos += newPasswordField.getHeight() + lineSpacing;
                Label repeatPasswordLabel = new Label("L\u1eb7p l\u1ea1i m\u1eadt kh\u1ea9u:");
                repeatPasswordLabel.setY(yPos);
                panel.add(repeatPasswordLabel);
                repeatPasswordField = new TextBoxField("", 10, display);
                repeatPasswordField.setWidth(repeatPasswordField.getWidth());
                repeatPasswordField.setPassword(true);
                yPos += repeatPasswordLabel.getHeight();
                repeatPasswordField.setY(yPos);
                panel.add(repeatPasswordField);
                window.addButton(-6, new ButtonEvent("", this, 24));
                window.addButton(-7, new ButtonEvent("", this, 1));
                window.add(panel);
                window.build();
                window.setFocus(changeAccountField);
                // On displays narrower than 240 pixels, all four labels are moved to x 0.
                if(display.getWidth() < 240)
                {
                    accountLabel.setX(0);
                    oldPasswordLabel.setX(0);
                    newPasswordLabel.setX(0);
                    repeatPasswordLabel.setX(0);
                }
                currentScreen = window;
                break;
            }

            // Trims all four fields in place, requires 6 to 10 characters for each, then requires
            // the new and repeated passwords to match. The reply goes to onUserUpdatePasswordRes.
            case 24: // '\030'
                changeAccountField.setText(changeAccountField.getText().trim());
                oldPasswordField.setText(oldPasswordField.getText().trim());
                newPasswordField.setText(newPasswordField.getText().trim());
                repeatPasswordField.setText(repeatPasswordField.getText().trim());
                if(changeAccountField.getText().length() > 10 || changeAccountField.getText().length() < 6 || oldPasswordField.getText().length() > 10 || oldPasswordField.getText().length() < 6 || newPasswordField.getText().length() > 10 || newPasswordField.getText().length() < 6 || repeatPasswordField.getText().length() > 10 || repeatPasswordField.getText().length() < 6)
                {
                    currentScreen.show(new MessageBox("Ta\u0300i khoa\u0309n v\u00e0 m\u1eadt kh\u1ea9u ph\u1ea3i 6-10 s\u1ed1 va\u0300 ch\u01b0\u0303", true));
                } else
                if(!newPasswordField.getText().equals(repeatPasswordField.getText()))
                {
                    currentScreen.show(new MessageBox("L\u1eb7p l\u1ea1i m\u1eadt kh\u1ea9u sai!", true));
                } else
                {
                    display.sendLater(MessageBuilder.changePassword(GameScreen.productId, changeAccountField.getText(), oldPasswordField.getText(), newPasswordField.getText()), true);
                    currentScreen.show(new MessageBox("\u0110\u1ed5i m\u1eadt kh\u1ea9u (J.B)..."));
                }
                break;

            // Sends request type 0 with the login fields exactly as typed, and does nothing while
            // the account field is empty.
            case 25: // '\031'
                if(loginAccountField.getText().length() > 0)
                {
                    display.sendLater(MessageBuilder.build((byte)0, loginAccountField.getText(), loginPasswordField.getText()), false);
                    MessageBox alert = new MessageBox("C\u00f3 ngh\u0129a (J.B)...");
                    alert.setTimeout(-2);
                    currentScreen.show(alert);
                }
                break;

            // Needs both login fields non-empty. An empty one shows a prompt and sends nothing.
            case 26: // '\032'
            {
                String account = loginAccountField.getText();
                String password = loginPasswordField.getText();
                if(account.length() > 0 && password.length() > 0)
                {
                    display.sendLater(MessageBuilder.buildRecover(account, password), false);
                } else
                {
                    currentScreen.show(new MessageBox("Ha\u0303y nh\u1eadp \u0111\u00fang t\u00e0i kho\u1ea3n va\u0300 m\u1eadt kh\u1ea9u...", true));
                }
                break;
            }

            // Sends request type 2 with the account and an empty password, and only when the
            // account is non-empty.
            case 27: // '\033'
                if(loginAccountField.getText().length() > 0)
                {
                    display.sendLater(MessageBuilder.build((byte)2, loginAccountField.getText(), ""), false);
                    MessageBox alert = new MessageBox("Kh\u00f4i ph\u1ee5c l\u1ea1i m\u1eadt kh\u1ea9u (J.B)...");
                    alert.setTimeout(-2);
                    currentScreen.show(alert);
                }
                break;

            // Reached from the OK button of onSmsBindRes for result 0. The message body is the
            // prefix, a newline, the account, a newline and the password, and the dialog closes
            // afterwards.
            case 28: // '\034'
            {
                SmsSender smssender1;
                (smssender1 = new SmsSender(GameScreen.smsNumber, (new StringBuffer()).append(GameScreen.smsPrefix).append('\n').append(loginAccountField.getText()).append('\n').append(loginPasswordField.getText()).toString(), 1, 0, false)).start2();
                currentScreen.goBack();
                break;
            }

            // Reached from onSmsBindRes for result 2. It uses '#' separators around the account
            // and a fixed suffix instead of newlines.
            case 30: // '\036'
            {
                SmsSender smssender2;
                (smssender2 = new SmsSender(GameScreen.smsNumber, (new StringBuffer()).append(GameScreen.smsPrefix).append("#").append(loginAccountField.getText()).append("#GETPASS").toString(), 1, 0, false)).start2();
                currentScreen.goBack();
                break;
            }

            // Bound to the pound key only when the description takes more than one line.
            case 31: // '\037'
                infoText.setWrap(true);
                break;

            // Id 51 comes from non-fatal server errors. Both ids only close the top dialog.
            case 51: // '3'
            case 53: // '5'
                currentScreen.goBack();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Fills the login fields from savedAccount and savedPassword, so a rebuild always shows the
     * current saved pair.
     */
    private Panel buildLoginScreen()
    {
        Window window = new Window("\u0110\u0103ng nh\u00e2\u0323p");
        WidgetPanel credentialsPanel = new WidgetPanel();
        credentialsPanel.setLayout(new Layout(3, 1));
        WidgetPanel accountRow = new WidgetPanel();
        Label accountLabel = new Label("T\u00e0i kho\u1ea3n:");
        accountRow.add(accountLabel);
        loginAccountField = new TextBoxField(savedAccount, 10, display);
        loginAccountField.setX(accountLabel.getWidth() + 5);
        loginAccountField.setWidth(loginAccountField.getWidth() + 10);
        // Narrow-screen fields fill the row minus the label and 10% of the window width. For
        // example, width 176 and a 50-pixel label give 176 − 16 − 50 − 17 = 93.
        int paddingWidth = window.getWidth() / 10;
        if(display.getWidth() < 240)
        {
            loginAccountField.setWidth((window.getWidth() - 8 - 8 - accountLabel.getWidth()) - paddingWidth);
        }
        accountRow.add(loginAccountField);
        WidgetPanel passwordRow = new WidgetPanel();
        Label passwordLabel = new Label("M\u1eadt kh\u1ea9u:");
        passwordRow.add(passwordLabel);
        loginPasswordField = new TextBoxField(savedPassword, 10, display);
        loginPasswordField.setX(accountLabel.getWidth() + 5);
        loginPasswordField.setWidth(loginPasswordField.getWidth() + 10);
        loginPasswordField.setPassword(true);
        if(display.getWidth() < 240)
        {
            loginPasswordField.setWidth((window.getWidth() - 8 - 8 - passwordLabel.getWidth()) - paddingWidth);
        }
        passwordRow.add(loginPasswordField);
        // Each rebuild checks the remember box again. After returning to this screen, the next
        // save will persist the current pair unless the user clears it.
        rememberPasswordBox.setChecked(true);
        rememberPasswordBox.setX(accountLabel.getWidth() + 3);
        credentialsPanel.add(accountRow);
        credentialsPanel.add(passwordRow);
        credentialsPanel.add(rememberPasswordBox);
        WidgetPanel buttonPanel = new WidgetPanel();
        buttonPanel.setLayout(new Layout(3, 2));
        ButtonEvent loginButton = new ButtonEvent("\u0110\u0103ng nh\u00e2\u0323p", this, 2);
        buttonPanel.add(loginButton);
        buttonPanel.add(new ButtonEvent("\u0110\u0103ng k\u00fd", this, 14));
        buttonPanel.add(new ButtonEvent("T\u00e0i kho\u1ea3n sai", this, 25));
        buttonPanel.add(new ButtonEvent("Truy v\u1ea5n r\u00e0ng bu\u1ed9c", this, 26));
        buttonPanel.add(new ButtonEvent("\u0110\u1ed5i m\u1eadt kh\u1ea9u", this, 23));
        buttonPanel.add(new ButtonEvent("Qu\u00ean m\u1eadt kh\u1ea9u", this, 27));
        WidgetPanel contentPanel = new WidgetPanel();
        contentPanel.setWidth(window.getWidth() - 8 - 8);
        // The content sits 40 pixels from the top, with an 8-pixel margin, above the soft key bar.
        contentPanel.setHeight((window.getHeight() - 40 - 8) - Window.softKeyHeight);
        contentPanel.setX((window.getWidth() - contentPanel.getWidth()) / 2);
        contentPanel.setY(40);
        contentPanel.setLayout(new Layout(2, 1));
        contentPanel.add(credentialsPanel);
        contentPanel.add(buttonPanel);
        window.add(contentPanel);
        window.addButton(-7, new ButtonEvent("", this, 11));
        window.build();
        // A prefilled account puts focus on the login button, so a single confirm logs in.
        if(loginAccountField.getText().length() > 0)
        {
            window.setFocus(loginButton);
        }
        return window;
    }

    /**
     * Expects serverList to be set. The column widths are half, quarter and quarter; for example,
     * an inner width of 160 gives 80, 40 and 40.
     */
    private Panel buildServerScreen()
    {
        Window window = new Window("H\u00e3y ch\u1ecdn m\u00e1y ch\u1ee7");
        window.setScreenSize(new ScreenSize(display.getWidth(), display.getHeight()));
        int innerWidth = window.getWidth() - 8 - 8;
        int innerHeight = (window.getHeight() - 40 - 8) - Window.softKeyHeight;
        serverListWidget = new ListBox(false, 3, 8, 40, innerWidth, innerHeight, this, new int[] {
            innerWidth / 2, innerWidth / 4, innerWidth / 4
        });
        serverListWidget.setSelectMode(10);
        serverListWidget.setListListener(this);
        serverListWidget.setHeaders(new String[] {
            "Server", "Pho\u0300ng", "T\u00ecnh tr\u1ea1ng"
        });
        // Rows follow serverList order. The status code picks both the label and its color from
        // the two parallel tables.
        for(int i = 0; i < serverList.length; i++)
        {
            serverListWidget.addRow(new String[] {
                serverList[i].name, (new StringBuffer()).append(serverList[i].playerCount).append("").toString(), serverStatusLabels[serverList[i].statusCode]
            });
            serverListWidget.setColor(i, 2, serverStatusColors[serverList[i].statusCode]);
        }

        // The flag is false while the preferred server is preselected, so any selection callback
        // during that step skips the inviter warning. It is then restored for the user's own
        // choice.
        if(hasInviter)
        {
            hasInviter = false;
            for(int i = 0; i < serverList.length; i++)
            {
                if(!serverList[i].name.equals(preferredServer))
                {
                    continue;
                }
                serverListWidget.setSelectedIndex(i);
                break;
            }

            hasInviter = true;
        }
        window.add(serverListWidget);
        window.refreshLabels();
        window.addButton(-7, new ButtonEvent("", this, 1));
        return window;
    }

    /**
     * Expects playerList to be set. It always adds five entries and fills missing ones with null,
     * and a null entry stands for an empty slot throughout this class.
     */
    private Panel buildCharacterScreen()
    {
        Window window = new Window("Ds nh\u00e2n v\u1eadt");
        window.setScreenSize(new ScreenSize(display.getWidth(), display.getHeight()));
        int innerWidth = window.getWidth() - 8 - 8;
        int listHeight = ((window.getHeight() - 40 - 8) - Window.softKeyHeight) - 6 - 3;
        playerListWidget = new CharacterList(false, 8, 40, innerWidth, listHeight, this);
        playerListWidget.setSelectMode(9);
        for(int i = 0; i < 5; i++)
        {
            if(i < playerList.length)
            {
                playerListWidget.addCharacter(playerList[i]);
            } else
            {
                playerListWidget.addCharacter(null);
            }
        }

        // Restores the remembered slot only when it fits the list.
        if(selectedPlayerIndex < playerListWidget.characters.size())
        {
            playerListWidget.setSelectedIndex(selectedPlayerIndex);
        }
        window.add(playerListWidget);
        window.refreshLabels();
        window.setSpacing(2);
        window.addButton(-6, new ButtonEvent("", this, 13));
        window.addButton(-7, new ButtonEvent("", this, 21));
        return window;
    }

    /**
     * Builds fresh register fields each time, so earlier input is lost when the form is reopened.
     */
    private Panel buildRegisterScreen()
    {
        Window window = new Window("\u0110\u0103ng k\u00fd");
        int lineSpacing = display.getHeight() / 50;
        // Labels and fields are stacked by hand: each y value adds the previous label height, the
        // field height and the height/50 gap.
        WidgetPanel panel = new WidgetPanel(8, 40, window.getContentWidth(), window.getContentHeight() - Window.softKeyHeight);
        ButtonEvent generateAccountBtn = new ButtonEvent("T\u1ef1 \u0111\u1ed9ng t\u00e0i kho\u1ea3n", this, 22);
        Layout gridLayout = new Layout(panel.getContentWidth() / generateAccountBtn.getHeight(), 1);
        gridLayout.fillWidth = false;
        panel.setLayout(gridLayout);
        Label repeatPasswordLabel = new Label("L\u1eb7p l\u1ea1i m\u1eadt kh\u1ea9u:");
        Label accountLabel = new Label("Nh\u1eadp s\u1ed1 tk:");
        accountLabel.bold = true;
        int yPos = 0;
        accountLabel.setY(0);
        panel.add(accountLabel);
        registerAccountField = new TextBoxField("", 10, display);
        yPos += accountLabel.getHeight();
        registerAccountField.setY(yPos);
        panel.add(registerAccountField);
        yPos += registerAccountField.getHeight() + lineSpacing;
        Label passwordLabel = new Label("M\u1eadt kh\u1ea9u:");
        passwordLabel.setY(yPos);
        panel.add(passwordLabel);
        registerPasswordField = new TextBoxField("", 10, display);
        yPos += passwordLabel.getHeight();
        registerPasswordField.setY(yPos);
        panel.add(registerPasswordField);
        yPos += registerPasswordField.getHeight() + lineSpacing;
        repeatPasswordLabel.setY(yPos);
        panel.add(repeatPasswordLabel);
        registerConfirmField = new TextBoxField("", 10, display);
        yPos += repeatPasswordLabel.getHeight();
        registerConfirmField.setY(yPos);
        panel.add(registerConfirmField);
        yPos += registerConfirmField.getHeight() + lineSpacing;
        generateAccountBtn.setY(yPos);
        panel.add(generateAccountBtn);
        // The soft keys map to 15 (validate and register) and 1 (back to login).
        window.setSpacing(12);
        window.addButton(-6, new ButtonEvent("", this, 15));
        window.addButton(-7, new ButtonEvent("", this, 1));
        window.add(panel);
        window.build();
        window.setFocus(registerAccountField);
        return window;
    }

    /**
     * Two fixed layouts: screens under 300 pixels tall split the content height 3/5 to the form
     * and 2/5 to the description, while taller screens use fixed positions.
     */
    private Panel buildCreateCharScreen()
    {
        Window window = new Window("T\u1ea1o nh\u00e2n v\u1eadt");
        int innerWidth = display.getWidth() - 16;
        int contentHeight = (window.getHeight() - 40 - 8) - Window.softKeyHeight;
        WidgetPanel formPanel;
        if(display.getHeight() < 300)
        {
            formPanel = new WidgetPanel(8, 40, innerWidth, (contentHeight * 3) / 5);
        } else
        {
            formPanel = new WidgetPanel(23, 55, display.getWidth() - 16, 120);
        }
        formPanel.setLayout(new Layout(3, 1));
        WidgetPanel nameRow = new WidgetPanel();
        Label nicknameLabel = new Label("Bi\u1ec7t danh:");
        nameRow.add(nicknameLabel);
        nicknameField = new FormTextField("", 10, (innerWidth - nicknameLabel.getWidth()) - 20, display);
        // The choice width is the inner width minus the nickname label and 65 pixels. For example,
        // 160 − 50 − 20 − 45 gives 45.
        int fieldWidth = ((innerWidth - nicknameLabel.getWidth()) - 20) - 45;
        nicknameField.setX(nicknameLabel.getWidth() + 5);
        nameRow.add(nicknameField);
        WidgetPanel campRow = new WidgetPanel();
        Label campLabel = new Label("Tr\u1ea1i:");
        campRow.add(campLabel);
        campChoice = new ChoiceField(campLabel.getWidth() + 5, 0, fieldWidth, campLabel.getHeight(), this);
        for(int i = 0; i < Fonts.camps.length; i++)
        {
            campChoice.addItem(Fonts.camps[i]);
        }

        campRow.add(campChoice);
        WidgetPanel roleRow = new WidgetPanel();
        Label roleLabel = new Label("Tr\u01b0\u1edfng");
        roleRow.add(roleLabel);
        roleChoice = new ChoiceField(roleLabel.getWidth() + 5, 0, fieldWidth, roleLabel.getHeight(), this);
        roleChoice.setCommandId(20);
        for(int i = 0; i < Fonts.roles.length; i++)
        {
            roleChoice.addItem(Fonts.roles[i]);
        }
        roleRow.add(roleChoice);
        WidgetPanel genderRow = new WidgetPanel();
        Label genderLabel = new Label("Gi\u1edbi t\u00ednh:");
        genderRow.add(genderLabel);
        genderChoice = new ChoiceField(genderLabel.getWidth() + 5, 0, fieldWidth, genderLabel.getHeight(), this);
        genderChoice.setCommandId(19);
        genderChoice.addItem("Con trai");
        genderChoice.addItem("Con g\u00e1i");
        genderChoice.setEnabled(false);
        genderRow.add(genderChoice);
        formPanel.add(nameRow);
        formPanel.add(campRow);
        formPanel.add(roleRow);
        formPanel.add(genderRow);
        WidgetPanel infoPanel;
        if(display.getHeight() < 300)
        {
            infoPanel = new WidgetPanel(8, 40 + ((contentHeight * 3) / 5), innerWidth, (contentHeight * 2) / 5);
            infoText = new TextPane(innerWidth, infoPanel.getHeight(), careerInfo[0], 14337974);
        } else
        {
            infoPanel = new WidgetPanel(20, 170, display.getWidth() - 40, 115);
            infoText = new TextPane(display.getWidth() - 40, infoPanel.getHeight(), careerInfo[0], 14337974);
        }
        infoText.setScrollable(true);
        // The pound-key hint and binding are added only when the first role's text takes more than
        // one line.
        if(infoText.getLineCount() > 1)
        {
            window.add(window.createHint("Nh\u1ea5n [#] \u0111\u1ec3 h\u00f4\u0303n loa\u0323n", 21));
            window.addButton(Canvas.KEY_POUND, new ButtonEvent("", this, 31));
        }
        infoPanel.add(infoText);
        window.add(formPanel);
        window.add(infoPanel);
        // The initial preview uses role 0, gender 0 and their appearance entry, which is filled.
        Player tempPlayer = new Player();
        tempPlayer.setRole((byte)0);
        tempPlayer.setGender((byte)0);
        tempPlayer.setAppearance(roleAppearances[0][0]);
        equipPlayerItems(tempPlayer);
        // The preview sits to the right of the gender choice, from below the nickname row down to
        // 5 pixels above the description panel.
        characterPreview = new PlayerPortrait(tempPlayer, genderChoice.getX() + genderChoice.getWidth(), 40 + nicknameField.getHeight(), innerWidth - (genderChoice.getX() + genderChoice.getWidth()), (infoPanel.getY() - 5) - (40 + nicknameField.getHeight()));
        window.add(characterPreview);
        window.setSpacing(3);
        window.addButton(-6, new ButtonEvent("", this, 4));
        window.addButton(-7, new ButtonEvent("", this, 18));
        // Suppress the camp hint while the preset camp is selected
        boolean hadInviterCamp = hasInviterCamp;
        hasInviterCamp = false;
        campChoice.setSelectedIndex(hadInviterCamp ? inviterCampIndex : Math.abs(GameUtil.random.nextInt()) % 2);
        hasInviterCamp = hadInviterCamp;
        // Picks a random starting role. Any role other than 0 presets gender index 1.
        int role = Math.abs(GameUtil.random.nextInt()) % Fonts.roles.length;
        roleChoice.setSelectedIndex(role);
        if(role != 0)
        {
            genderChoice.setSelectedIndex(1);
        }
        window.build();
        return window;
    }

    /**
     * Returns the tag itself when it is an object array, and null for any other tag.
     */
    public Object[] getItems(Object tag)
    {
        if(tag.getClass().isArray())
        {
            return (Object[])tag;
        } else
        {
            return null;
        }
    }

    public Image getItemImage(Object item)
    {
        return null;
    }

    public int getItemColor(Object item)
    {
        return 0;
    }

    /**
     * Row text is the item's own toString.
     */
    public String getItemText(Object item)
    {
        return item.toString();
    }

    /**
     * Sets career 1 and look level 0, then looks up a weapon id through the mapping for the
     * player's career id. A weapon is set and its image loaded only when the item resolves.
     */
    private static void equipPlayerItems(Player p)
    {
        p.setCareer((byte)1);
        p.setLookLevel((byte)0);
        short itemId = GameData.instance.lookupMapping(p.getCareerId()).computeId(p);
        WornItem item = GameData.instance.resolveItem(itemId, p.getItems(), ImageLoader.instance);
        if(item != null)
        {
            p.setWeapon(item);
            ImageLoader.instance.load(item, false);
        }
    }

    /**
     * Counts narrow characters as one unit and wide ones as two. For example, two Latin letters
     * plus one wide character give 4.
     */
    private int measureTextWidth(String text)
    {
        int width = 0;
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // CJK and full-width characters count double
            boolean wideChar = (c >= 0x2e80 && c < 0xac00) || (c >= 63744 && c < 64256) || (c >= 65280 && c < 65504);
            if(wideChar)
            {
                width += 2;
            } else
            {
                width++;
            }
        }

        return width;
    }

    /**
     * Reads record 1 in the exact order saveAccountData writes it. Credentials go into both the
     * session and the persisted copies. A missing or empty record leaves every default in place.
     * An IOException part-way through keeps the fields read before it.
     */
    public static void loadPersistedData()
    {
        byte data[] = RecordStore.readRecord(1);
        if(data != null && data.length > 0)
        {
            DataInput dataIn = new DataInputStream(new ByteArrayInputStream(data));
            try
            {
	            Account savedData = Account.getInstance();
	            persistedAccount = savedAccount = dataIn.readUTF();
	            persistedPassword = savedPassword = dataIn.readUTF();
	            selectedPlayerIndex = dataIn.readInt();
	            Options.musicOn = dataIn.readBoolean();
	            savedData.textDetailed = dataIn.readBoolean();
	            savedData.shadowOn = dataIn.readBoolean();
	            savedData.reminderOn = dataIn.readBoolean();
	            savedData.teamNameOn = dataIn.readBoolean();
	            savedData.npcNameOn = dataIn.readBoolean();
	            savedData.monsterNameOn = dataIn.readBoolean();
	            savedData.friendlyNameOn = dataIn.readBoolean();
	            savedData.enemyNameOn = dataIn.readBoolean();
	            savedData.playerPostOn = dataIn.readBoolean();
	            savedData.teamAdviceOn = dataIn.readBoolean();
	            savedData.acceptAdviceOn = dataIn.readBoolean();
	            savedData.tipsOn = dataIn.readBoolean();
	            savedData.minimapMode = dataIn.readInt();
	            savedData.lineReminderOn = dataIn.readBoolean();
	            savedData.subtitleMode = dataIn.readInt();
	            savedData.showHpOn = dataIn.readBoolean();
	            savedData.guildBoardOn = dataIn.readBoolean();
	            savedData.showTitleOn = dataIn.readBoolean();
	            // Reads and drops the int written as 255 at this position, keeping the fields
	            // after it aligned.
	            dataIn.readInt();
	            savedData.modeOn = dataIn.readBoolean();
	            savedData.scale = dataIn.readInt();
	            savedData.quality = dataIn.readInt();
	            savedData.skillOn = dataIn.readBoolean();
	            savedData.switchMapOn = dataIn.readBoolean();
	            // Scale is capped at 4 on load, whatever value was stored.
	            if(savedData.scale > 4)
	            {
	                savedData.scale = 4;
            }
            }
            catch(IOException ex)
            {
            	ex.printStackTrace();
	            return;
            }
        }
    }

    /**
     * Writes record 1 with all settings. Only the credential pair depends on the flag, and an
     * unchecked flag rewrites the previously persisted pair.
     */
    public static void saveAccountData(boolean rememberPassword)
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutput dataOut = new DataOutputStream(buffer);
        try
        {
	        Account savedData = Account.getInstance();
	        if(rememberPassword)
	        {
	            persistedAccount = savedAccount;
	            persistedPassword = savedPassword;
	            dataOut.writeUTF(savedAccount);
	            dataOut.writeUTF(savedPassword);
	        } else
	        {
	            dataOut.writeUTF(persistedAccount);
	            dataOut.writeUTF(persistedPassword);
	        }
	        dataOut.writeInt(selectedPlayerIndex);
	        dataOut.writeBoolean(Options.musicOn);
	        dataOut.writeBoolean(savedData.textDetailed);
	        dataOut.writeBoolean(savedData.shadowOn);
	        dataOut.writeBoolean(savedData.reminderOn);
	        dataOut.writeBoolean(savedData.teamNameOn);
	        dataOut.writeBoolean(savedData.npcNameOn);
	        dataOut.writeBoolean(savedData.monsterNameOn);
	        dataOut.writeBoolean(savedData.friendlyNameOn);
	        dataOut.writeBoolean(savedData.enemyNameOn);
	        dataOut.writeBoolean(savedData.playerPostOn);
	        dataOut.writeBoolean(savedData.teamAdviceOn);
	        dataOut.writeBoolean(savedData.acceptAdviceOn);
	        dataOut.writeBoolean(savedData.tipsOn);
	        dataOut.writeInt(savedData.minimapMode);
	        dataOut.writeBoolean(savedData.lineReminderOn);
	        dataOut.writeInt(savedData.subtitleMode);
	        dataOut.writeBoolean(savedData.showHpOn);
	        dataOut.writeBoolean(savedData.guildBoardOn);
	        dataOut.writeBoolean(savedData.showTitleOn);
	        // Writes the fixed 255 that loadPersistedData reads and discards at this position.
	        dataOut.writeInt(255);
	        dataOut.writeBoolean(savedData.modeOn);
	        dataOut.writeInt(savedData.scale);
	        dataOut.writeInt(savedData.quality);
	        dataOut.writeBoolean(savedData.skillOn);
	        dataOut.writeBoolean(savedData.switchMapOn);
	        buffer.close();
	        // A failed record write is caught and printed apart from stream errors, so callers
	        // never see either.
	        try
	        {
            RecordStore.writeRecord(1, buffer.toByteArray());
	        }
	        catch (Throwable t)
	        {
		        t.printStackTrace();
	        }
        }
        catch(IOException e){
        	e.printStackTrace();
        }
    }
    /**
     * Shared between calls. Each character's code feeds the next step's shift, and the last
     * character of one call feeds the next call.
     */
    private static int randomSeed = 0;
    public int getItemId(Object item)
    {
        return 0;
    }

    /**
     * Each step takes the clock shifted right by i × (seed % 4 + 1), modulo 36, and then sleeps
     * that many milliseconds so the clock moves on. Values 0–9 map to '0'–'9' and 10–35 map to
     * 'a'–'z'. Even character codes are appended and odd ones are prepended. For example, 11 gives
     * 'b' (98), which is appended, and the next shift becomes i × 3. One call can block for up to
     * 35 ms per character.
     */
    private static String randomString(int length)
    {
        String result = "";
        for(int i = 0; i < length; i++)
        {
            randomSeed = (int)((System.currentTimeMillis() >> i * (randomSeed % 4 + 1)) % 36L);
            try
            {
                Thread.sleep(randomSeed);
            }
            catch(Exception ex) { }
            if(randomSeed < 10)
            {
                randomSeed = 48 + randomSeed;
            } else
            {
                randomSeed = 97 + (randomSeed - 10);
            }
            if(randomSeed % 2 == 0)
            {
                result = (new StringBuffer()).append(result).append((char)randomSeed).toString();
            } else
            {
                result = (new StringBuffer()).append((char)randomSeed).append(result).toString();
            }
        }

        return result;
    }

    /**
     * Flushes the canvas before queuing the register request. A null extraInfo is sent as an empty
     * string. The reply goes to onPassportRegisterRes.
     */
    private void sendRegister(String account, String password)
    {
	    GameCanvas.instance.flush();
        display.sendLater(MessageBuilder.buildRegister(account, password, autoAccountMode, GameScreen.productId, GameScreen.extraInfo == null ? "" : GameScreen.extraInfo, "WDD176x208", GameCanvas.versionTag, GameCanvas.buildTag, GameScreen.routeId), true);
        MessageBox alert = new MessageBox("\u0110ang \u0111\u0103ng k\u00fd (J.B)...");
        alert.setTimeout(-2);
        currentScreen.show(alert);
    }

    /**
     * Results 0 and 2 get a two-command box whose OK maps to 28 or 30, which send different SMS
     * bodies, and whose other command (17) only closes it. Every other result shows just the
     * message.
     */
    public void onSmsBindRes(String message, byte result)
    {
    	MessageBox alert;
        if(result == 0 || result == 2)
        {
	        alert = new MessageBox(message, 2);
            switch(result)
            {
            case 0: // '\0'
                alert.addCommand(new ButtonEvent("Ok", this, 28));
                break;

            case 2: // '\002'
                alert.addCommand(new ButtonEvent("Ok", this, 30));
                break;

            default:
                break;
            }
            alert.addCommand(new ButtonEvent("K", this, 17));
        } else
        {
	        alert = new MessageBox(message, true);
        }
        alert.setType(0);
        currentScreen.show(alert);
    }

    /**
     * In server mode 10, choosing a server with a name other than the inviter's shows a warning
     * once and clears the flag so it does not repeat.
     */
    public void onSelectionChanged(DataEvent uiModel, Vector selectedItems)
    {
        if(uiModel instanceof ListBox)
        {
            switch(serverListWidget.getSelectMode())
            {
            case 10: // '\n'
                ServerInfo info = serverList[serverListWidget.getSelectedIndex()];
                if(hasInviter && !info.name.equals(preferredServer))
                {
                    hasInviter = false;
                    MessageBox alert = new MessageBox((new StringBuffer()).append("B\u1ea1n b\u00e8").append(inviterName).append("Sever").append(preferredServer).append(". B\u1ea1n c\u00f3 th\u1ec3 ch\u1ecdn 1 m\u00e1y ch\u1ee7 cho m\u00ecnh!").toString(), true);
                    alert.setTimeout(-2);
                    currentScreen.show(alert);
                }
                break;
            }
        }
    }

    public void onHide()
    {

    }

    public void onHeartbeatCheckRes(long time, short interval)
    {

    }

    /**
     * An empty message is replaced by a default text. GameScreen.dispatch is tried first, and the
     * box appears only when it returns false.
     */
    public void onGetBindPhoneRes(String message)
    {
        if(message.length() == 0)
        {
            message = "Ch\u01b0a \u0111ky \u0111c. ";
        }
        if(currentScreen != null && !GameScreen.dispatch(currentScreen, message))
        {
            currentScreen.show(new MessageBox(message, true));
        }
    }

    /**
     * Creates the remember check box here, because every screen builder and several reply handlers
     * use it. The screen itself is built later in onShow, based on screenMode.
     */
    public LoginScreen(ClientConnection display, boolean autoLogin, byte screenMode)
    {
        rememberPasswordBox = new CheckBox("L\u01b0u m\u1eadt kh\u1ea9u");
        characterCreated = false;
        autoLoginActive = false;
        autoAccountMode = false;
        lastPingTime = 0L;
        this.display = display;
        autoLoginActive = autoLogin;
        this.screenMode = screenMode;
    }
}
