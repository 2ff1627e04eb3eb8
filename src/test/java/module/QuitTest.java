/*
 * Quits from the system settings menu, checks that the server logged the quit request for this
 * account, and checks that the canvas shows ExitScreen with no reader left.
 */
package module;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** "Thoát game" sends the quit request and ends the MIDlet (J17). */
public class QuitTest {

    @Test
    public void quitSendsTheRequestAndEnds() throws Exception {
        Phone.start();
        Phone.enter("quit0001", "Rutlui");
        Phone.key(Phone.LEFT_SOFT);
        Phone.choose("C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng");
        Phone.choose("Tho\u00e1t game");
        Phone.waitForLine("<- QUIT_REQ (quit0001)");
        assertTrue(Phone.canvas.screen instanceof ExitScreen);
        assertNull(Phone.canvas.getReader());
    }
}
