/*
 * Walks the login screens end to end against a running server: registering and the character name
 * checks, an automatic and a quick-play account, a wrong and a changed password, remembered
 * credentials, phone binding and recovery by SMS, a dropped connection, and the heartbeat.
 * Phone.start runs once; most tests begin again with Phone.register or Phone.fresh.
 * LoginScreen.savedAccount and savedPassword are static fields shared by all tests, and several of
 * them blank, reload or read them.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.TextBoxField;

/** The login flow against the stand-in server (J2-J8). */
public class LoginFlowTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void registerByHandThenCreateAndEnter() throws Exception {
        // After registering, FIRE leads to character creation; the left soft key with the name
        // still empty draws an alert.
        Phone.register("hand01", "secret1");
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(Phone.CREATE);
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Ha\u0303y nh\u1eadp la\u0323i t\u00ean nv.", Phone.alert());
        // The first FIRE closes the alert and a second one is pressed before the focused
        // FormTextField is filled.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        ((unnamed.FormTextField) Phone.screen().getFocused()).setText("Anhhungxadieu99");
        Phone.key(Phone.LEFT_SOFT);
        // The fifteen-character name is refused; the seven-character one is accepted and enters
        // the game.
        assertEquals("T\u00ean qu\u00e1 d\u00e0i", Phone.alert());
        Phone.key(Phone.FIRE);
        ((unnamed.FormTextField) Phone.screen().getFocused()).setText("Anhhung");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForGame();
    }

    @Test
    public void automaticAccountFillsTheFieldsAndRegisters() throws Exception {
        Phone.fresh();
        Phone.press("\u0110\u0103ng k\u00fd");
        // The automatic account choice fills both fields; after FIRE, UP moves focus to the field
        // read as the password, which has 8 characters.
        Phone.press("T\u1ef1 \u0111\u1ed9ng t\u00e0i kho\u1ea3n");
        Phone.key(Phone.FIRE);
        Phone.key(Phone.UP);
        String password = ((TextBoxField) Phone.screen().getFocused()).getText();
        assertEquals(8, password.length());
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForWindow(Phone.SERVERS);
        // Once past the servers window, the saved password is the generated one and differs from
        // the saved account.
        assertEquals(password, LoginScreen.savedPassword);
        assertFalse(password.equals(LoginScreen.savedAccount));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Phone.register("wrong01", "secret1");
        Phone.fresh();
        Phone.type("wrong01");
        Phone.key(Phone.DOWN);
        // wrong01 exists with secret1, so logging in with secret9 draws the server's error alert.
        Phone.type("secret9");
        Phone.press(Phone.LOGIN);
        Phone.waitForAlert("M\u1eadt kh\u1ea9u sai");
    }

    @Test
    public void rememberedPasswordIsThereAfterARestart() throws Exception {
        Phone.register("keep01", "secret1");
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(Phone.CREATE);
        // A second LoginScreen, built with false and 1, still reaches the creation window for this
        // account.
        Phone.show(new LoginScreen(Phone.canvas, false, (byte) 1));
        Phone.waitForWindow(Phone.CREATE);
        // Blanking the statics and reloading them brings back keep01 and secret1, so both were
        // written to storage.
        restart();
        assertEquals("keep01", LoginScreen.savedAccount);
        assertEquals("secret1", LoginScreen.savedPassword);
        // other01 is registered after keep01; after the keep01 login that follows, the account
        // restored by restart is other01, not keep01.
        Phone.register("other01", "secret1");
        Phone.fresh();
        Phone.type("keep01");
        Phone.key(Phone.DOWN);
        Phone.type("secret1");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.press(Phone.LOGIN);
        Phone.waitForWindow(Phone.SERVERS);
        restart();
        assertEquals("other01", LoginScreen.savedAccount);
    }

    /**
     * The statics are blanked first, so any value seen afterwards was put there by
     * loadPersistedData.
     */
    private static void restart() {
        LoginScreen.savedAccount = "";
        LoginScreen.savedPassword = "";
        LoginScreen.loadPersistedData();
    }

    @Test
    public void deleteACharacterAfterTheConfirmation() throws Exception {
        // Phone.enter makes the account with a character; after logging in again the left-soft
        // menu's third entry asks for confirmation, and the right soft key ends on the creation
        // window.
        Phone.enter("delete01", "Xoaxoa");
        Phone.login("delete01", "secret1");
        Phone.key(Phone.FIRE);
        Phone.waitForWindow(Phone.CHARACTERS);
        Phone.key(Phone.LEFT_SOFT);
        Phone.keys(Phone.DOWN, 2);
        Phone.key(Phone.FIRE);
        assertEquals("B\u1ea1n c\u00f3 ch\u1eafc k", Phone.alert());
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitForWindow(Phone.CREATE);
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() throws Exception {
        Phone.register("change01", "secret1");
        Phone.fresh();
        // The fields are filled in order: account, old password, new password, then the new
        // password again.
        Phone.press("\u0110\u1ed5i m\u1eadt kh\u1ea9u");
        Phone.type("change01");
        Phone.key(Phone.DOWN);
        Phone.type("secret1");
        Phone.key(Phone.DOWN);
        Phone.type("secret2");
        Phone.key(Phone.DOWN);
        Phone.type("secret2");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForAlert("\u0110\u1ed5i m\u00e2\u0323t kh\u00e2\u0309u th\u00e0nh c\u00f4ng");
        Phone.login("change01", "secret2");
    }

    @Test
    public void bindLookUpAndRecoverThePhoneBySms() throws Exception {
        Phone.register("phone01", "secret1");
        Phone.fresh();
        Phone.type("phone01");
        Phone.key(Phone.DOWN);
        Phone.type("secret1");
        Phone.press("T\u00e0i kho\u1ea3n sai");
        // The press leads to an SMS prompt; the left soft key sends the account and password as a
        // three-line SMS, and the server's reply SMS confirms the binding.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.alert() != null && Phone.alert().startsWith("G\u1eedi SMS");
            }
        });
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForLine("SMS to 8100: GAME\nphone01\nsecret1");
        Phone.waitForLine("SMS to 0912345678: \u0110\u00e3 r\u00e0ng bu\u1ed9c phone01");
        // The lookup shows the bound number, and FIRE closes it before the recovery request.
        Phone.press("Truy v\u1ea5n r\u00e0ng bu\u1ed9c");
        Phone.waitForAlert("0912345678");
        Phone.key(Phone.FIRE);
        Phone.press("Qu\u00ean m\u1eadt kh\u1ea9u");
        Phone.waitForAlert("G\u1eedi SMS \u0111\u1ec3 l\u1ea5y l\u1ea1i m\u1eadt kh\u1ea9u?");
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForLine("SMS to 8100: GAME#phone01#GETPASS");
        Phone.waitForLine("SMS to 0912345678: M\u1eadt kh\u1ea9u: secret1");
    }

    @Test
    public void quickPlayMakesAnAccountAndACharacterAndEnters() throws Exception {
        // Both statics are blanked, so quick play has to generate a new 8-character account, which
        // then names the CREATE_PLAYER_REQ log line.
        LoginScreen.savedAccount = "";
        LoginScreen.savedPassword = "";
        Phone.show(new LoginScreen(Phone.canvas, true, (byte) 0));
        Phone.waitForGame();
        assertEquals(8, LoginScreen.savedAccount.length());
        Phone.waitForLine("<- CREATE_PLAYER_REQ (" + LoginScreen.savedAccount + ")");
    }

    @Test
    public void aLostLinkShowsTheAlert() throws Exception {
        // A local socket on port 7799 takes the one connection and closes it at once, so the
        // client sees its link drop; finally restores the address and closes the socket and canvas
        // so later tests reach the usual server.
        java.net.ServerSocket dying = new java.net.ServerSocket(7799);
        String address = GameScreen.serverAddress;
        try {
            GameScreen.serverAddress = "127.0.0.1:7799";
            Phone.canvas.close();
            Phone.fresh();
            dying.accept().close();
            Phone.waitForAlert("M\u1ea1ng gi\u00e1n \u0111o\u1ea1n!");
        } finally {
            GameScreen.serverAddress = address;
            dying.close();
            Phone.canvas.close();
        }
    }

    @Test
    public void heartbeatAndClockSyncRun() throws Exception {
        // After a fresh start the log must show the heartbeat request, the active-test answer and
        // a clock round-trip line, in that order.
        Phone.fresh();
        Phone.waitForLine("<- HEARTBEAT_CHECK_REQ");
        Phone.waitForLine("<- ACTIVE_TEST_RES");
        Phone.waitForLine("clock round trip");
    }
}
