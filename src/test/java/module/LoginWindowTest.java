/*
 * Checks the login window: focus moving and typing, the refusal of a short account, and the field
 * checks of the register and change-password forms, each failure shown as an alert. Before every
 * test the phone is started and made fresh, so each begins on the login window with its account
 * field focused.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.ButtonEvent;
import unnamed.Panel;
import unnamed.TextBoxField;
import unnamed.Window;

/** The login window and the checks of its register and change-password windows (J2, J4, J9). */
public class LoginWindowTest {

    @Before
    public void openLoginWindow() throws Exception {
        Phone.start();
        Phone.fresh();
    }

    @Test
    public void keysMoveTheFocusAndTypingFillsAField() throws Exception {
        // The focused item is the account TextBoxField; DOWN moves focus to a different
        // TextBoxField.
        Window login = (Window) Phone.screen();
        assertEquals("\u0110\u0103ng nh\u00e2\u0323p", login.title);
        TextBoxField account = (TextBoxField) login.getFocused();
        Phone.type("player1");
        assertEquals("player1", account.getText());
        Phone.key(Phone.DOWN);
        assertNotSame(account, login.getFocused());
        assertTrue(login.getFocused() instanceof TextBoxField);
    }

    @Test
    public void loginWithAShortAccountIsRefused() throws Exception {
        // "abc" has three characters, fewer than the six the alert asks for; two DOWNs from the
        // password field reach the login button.
        Phone.type("abc");
        Phone.key(Phone.DOWN);
        Phone.type("secret1");
        Phone.keys(Phone.DOWN, 2);
        assertEquals("\u0110\u0103ng nh\u00e2\u0323p", ((ButtonEvent) Phone.screen().getFocused()).getText());
        Phone.key(Phone.FIRE);
        assertEquals("T\u00e0i kho\u1ea3n v\u00e0 m\u1eadt kh\u1ea9u ph\u1ea3i 6-10 s\u1ed1 v\u00e0 ch\u1eef", Phone.alert());
    }

    @Test
    public void registerChecksAccountPasswordAndConfirmation() throws Exception {
        // Four DOWNs from the account field reach the register button.
        Phone.keys(Phone.DOWN, 4);
        Phone.key(Phone.FIRE);
        Window register = (Window) Phone.screen();
        assertEquals("\u0110\u0103ng k\u00fd", register.title);
        // The checks come in order, account length, password length, then the repeated password;
        // each failure alerts, FIRE closes the alert, and typing continues in the form.
        Phone.type("abc");
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.alert().startsWith("Ta\u0300i khoa\u0309n \u00edt h\u01a1n 6"));
        Phone.key(Phone.FIRE);
        Phone.type("abcdef");
        Phone.key(Phone.DOWN);
        Phone.type("abc");
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.alert().startsWith("M\u1eadt kh\u1ea9u \u00edt h\u01a1n 6"));
        Phone.key(Phone.FIRE);
        Phone.type("secret1");
        Phone.key(Phone.DOWN);
        Phone.type("secret2");
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.alert().startsWith("Nh\u1eadp m\u1eadt kh\u1ea9u 2 l\u1ea7n k ph\u00f9 h\u1ee3p"));
        Phone.key(Phone.FIRE);
        // The right soft key leaves the form and returns to the login window.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("\u0110\u0103ng nh\u00e2\u0323p", Phone.screen().title);
    }

    @Test
    public void changePasswordChecksItsFields() throws Exception {
        // Seven DOWNs reach the change-password button.
        Phone.keys(Phone.DOWN, 7);
        Phone.key(Phone.FIRE);
        Panel change = Phone.screen();
        assertEquals("\u0110\u1ed5i m\u1eadt kh\u1ea9u", change.title);
        Phone.type("player1");
        Phone.keys(Phone.DOWN, 1);
        Phone.type("secret1");
        Phone.key(Phone.DOWN);
        Phone.type("secret2");
        Phone.key(Phone.DOWN);
        // A repeat of three characters fails the length check before the match is tested;
        // "secret3" then passes the length check but differs from "secret2".
        Phone.type("abc");
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Ta\u0300i khoa\u0309n v\u00e0 m\u1eadt kh\u1ea9u ph\u1ea3i 6-10 s\u1ed1 va\u0300 ch\u01b0\u0303", Phone.alert());
        Phone.key(Phone.FIRE);
        Phone.type("secret3");
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("L\u1eb7p l\u1ea1i m\u1eadt kh\u1ea9u sai!", Phone.alert());
        Phone.key(Phone.FIRE);
        Phone.key(Phone.RIGHT_SOFT);
        // The screen after leaving must be exactly Window, not a subclass.
        assertSame(Window.class, Phone.screen().getClass());
        assertEquals("\u0110\u0103ng nh\u00e2\u0323p", Phone.screen().title);
    }
}
