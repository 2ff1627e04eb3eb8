package module;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

import server.GameServer;
import unnamed.ButtonEvent;
import unnamed.Event;
import unnamed.Panel;

/** Runs the MIDlet once in a headless MicroEmulator and plays it as a player would, key by key. */
final class Phone {

    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static GameCanvas canvas;
    /** Standard output of the phone and the stand-in server, as it is also printed. */
    static final Log log = new Log(System.out);

    static final class Log extends OutputStream {

        private final PrintStream echo;
        private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

        Log(PrintStream echo) {
            this.echo = echo;
        }

        public synchronized void write(int b) {
            echo.write(b);
            seen.write(b);
        }

        synchronized String text() {
            try {
                return seen.toString("UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to fifteen seconds for the condition, checking it on the canvas's thread. */
    static void waitFor(final Condition condition) throws Exception {
        final boolean[] held = {false};
        final Exception[] failed = {null};
        for (int i = 0; i < 150 && !held[0]; i++) {
            Thread.sleep(100);
            run(new Runnable() {
                public void run() {
                    try {
                        held[0] = condition.holds();
                    } catch (Exception e) {
                        failed[0] = e;
                    }
                }
            });
        }
        if (!held[0]) {
            throw new AssertionError("waited in vain", failed[0]);
        }
    }

    /** Waits for the line to be printed by the phone or the stand-in server. */
    static void waitForLine(String line) throws Exception {
        for (int i = 0; i < 150 && !log.text().contains(line); i++) {
            Thread.sleep(100);
        }
        if (!log.text().contains(line)) {
            throw new AssertionError("not printed: " + line);
        }
    }

    /** Waits for an alert with the text over the window. */
    static void waitForAlert(final String text) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return text.equals(alert());
            }
        });
    }

    /** Waits for an alert with the text over the game's scene or its open window. */
    static void waitForGameAlert(final String text) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                Panel top = top();
                return top instanceof unnamed.MessageBox && text.equals(field(field(top, "message"), "text"));
            }
        });
    }

    /** Waits for the window with the title. */
    static void waitForWindow(final String title) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return screen() != null && title.equals(screen().title) && screen().getTopDialog() == null;
            }
        });
    }

    static synchronized void start() throws Exception {
        if (canvas != null) {
            return;
        }
        System.setOut(new PrintStream(log, true));
        System.setProperty("sms.gateway", "127.0.0.1:7700");
        System.setProperty("sms.sender", "0912345678");
        Thread server = new Thread() {
            public void run() {
                try {
                    GameServer.main(new String[] {"7700"});
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        server.setDaemon(true);
        server.start();
        Thread phone = new Thread() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "module.GameApp",
                        "--propertiesjad", "game.jad"});
            }
        };
        phone.setDaemon(true);
        phone.start();
        for (int i = 0; i < 200 && (GameApp.instance == null || GameApp.instance.canvas == null); i++) {
            Thread.sleep(100);
        }
        canvas = GameApp.instance.canvas;
        settle();
    }

    /** Runs task on the canvas's thread and waits for it. */
    static void run(final Runnable task) throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = {false};
        final RuntimeException[] thrown = {null};
        canvas.getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    thrown[0] = e;
                } finally {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            if (!ran[0]) {
                done.wait(10000);
            }
            if (!ran[0]) {
                throw new AssertionError("the canvas's thread stopped");
            }
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** Lets queued work on the canvas's thread finish. */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        run(new Runnable() {
            public void run() {
            }
        });
    }

    static void show(final unnamed.ScreenListener screen) throws InterruptedException {
        run(new Runnable() {
            public void run() {
                canvas.setScreen(screen);
            }
        });
        settle();
    }

    static void key(final int keyCode) throws InterruptedException {
        run(new Runnable() {
            public void run() {
                canvas.keyPressed(keyCode);
                canvas.keyReleased(keyCode);
            }
        });
    }

    /** Presses a key count times. */
    static void keys(int keyCode, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            key(keyCode);
        }
    }

    /** A new login window, as after a start with nothing remembered. */
    static void fresh() throws Exception {
        LoginScreen.savedAccount = "";
        LoginScreen.savedPassword = "";
        show(new LoginScreen(canvas, false, (byte) 0));
        waitForWindow(LOGIN);
    }

    static final String LOGIN = "\u0110\u0103ng nh\u00e2\u0323p", SERVERS = "H\u00e3y ch\u1ecdn m\u00e1y ch\u1ee7",
            CHARACTERS = "Ds nh\u00e2n v\u1eadt", CREATE = "T\u1ea1o nh\u00e2n v\u1eadt";

    /** Moves the focus down to the button with the label and presses it. */
    static void press(String label) throws Exception {
        for (int i = 0; i < 20 && !(screen().getFocused() instanceof ButtonEvent
                && label.equals(((ButtonEvent) screen().getFocused()).getText())); i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** Registers the account in the register window; the client then logs in and lists the servers. */
    static void register(String account, String password) throws Exception {
        fresh();
        press("\u0110\u0103ng k\u00fd");
        type(account);
        key(DOWN);
        type(password);
        key(DOWN);
        type(password);
        key(LEFT_SOFT);
        waitForWindow(SERVERS);
    }

    /** Logs in from a new login window and waits for the server list. */
    static void login(String account, String password) throws Exception {
        fresh();
        type(account);
        key(DOWN);
        type(password);
        press(LOGIN);
        waitForWindow(SERVERS);
    }

    /** Types text into the focused field: FIRE opens the phone's editor, "Xác nhận" closes it. */
    static void type(String text) throws Exception {
        final Event field = screen().getFocused();
        key(FIRE);
        final TextBox typed = (TextBox) field(field, "box");
        typed.setString(text);
        final Command ok = (Command) field(field, "okCommand");
        run(new Runnable() {
            public void run() {
                ((CommandListener) field).commandAction(ok, typed);
            }
        });
    }

    /** Registers an account, makes a character and enters the game with it. */
    static void enter(String account, String character) throws Exception {
        register(account, "secret1");
        key(FIRE);
        waitForWindow(CREATE);
        key(FIRE);
        ((unnamed.FormTextField) screen().getFocused()).setText(character);
        key(LEFT_SOFT);
        waitForGame();
    }

    /** Waits for the in-game screen, its map loaded. */
    static void waitForGame() throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return canvas.screen instanceof GameScreen && !((Boolean) field(canvas.screen, "loading")).booleanValue();
            }
        });
    }

    /** The window, menu or alert open over the game's scene, or null. */
    static Panel window() throws Exception {
        return ((Panel) field(canvas.screen, "root")).getTopDialog();
    }

    /** The panel on top of the game's scene and every window open over it, or null. */
    static Panel top() throws Exception {
        Panel top = window();
        while (top != null && top.getTopDialog() != null) {
            top = top.getTopDialog();
        }
        return top;
    }

    /** The list of the open menu, or of the popup on top of the open window. */
    static unnamed.ChoiceEvent menu() throws Exception {
        return (unnamed.ChoiceEvent) top().getFocused();
    }

    /** Opens the game's menu over the scene and chooses the labels one after another. */
    static void openMenu(String... labels) throws Exception {
        canvas.screen.clearScreen();
        key(LEFT_SOFT);
        for (int i = 0; i < labels.length; i++) {
            choose(labels[i]);
        }
    }

    /** Waits for the alert with the text over the open window, and closes it. */
    static void closeAlert(String text) throws Exception {
        waitForAlert(text);
        key(FIRE);
    }

    /** Moves the focus to the list and up or down to its row, and chooses the action in the row's menu. */
    static void act(unnamed.DropDown list, int row, String action) throws Exception {
        for (int i = 0; i < 20 && window().getFocused() != list; i++) {
            key(DOWN);
        }
        keys(row > list.getSelected() ? DOWN : UP, Math.abs(row - list.getSelected()));
        key(FIRE);
        choose(action);
    }

    /** Moves down the open menu to the label and chooses it. */
    static void choose(String label) throws Exception {
        unnamed.ChoiceEvent list = menu();
        for (int i = 0; i < 20 && !label.equals(list.getLabel(list.getSelectedIndex())); i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** The window the current screen shows. */
    static Panel screen() throws Exception {
        return canvas.screen instanceof GameScreen ? window() : (Panel) field(canvas.screen, "currentScreen");
    }

    /** The text of the alert over the window, or null. */
    static String alert() throws Exception {
        Panel top = screen().getTopDialog();
        return top instanceof unnamed.MessageBox ? (String) field(field(top, "message"), "text") : null;
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            }
        }
        throw new NoSuchFieldException(name);
    }
}
