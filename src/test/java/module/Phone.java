package module;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

import unnamed.Event;
import unnamed.Panel;

/** Runs the MIDlet once in a headless MicroEmulator and plays it as a player would, key by key. */
final class Phone {

    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static GameCanvas canvas;

    static synchronized void start() throws Exception {
        if (canvas != null) {
            return;
        }
        final ServerSocket server = new ServerSocket(7700);
        Thread accept = new Thread() {
            public void run() {
                Vector open = new Vector();
                try {
                    while (true) {
                        open.addElement(server.accept());
                    }
                } catch (Exception e) {
                    return;
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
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
        canvas.getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            while (!ran[0]) {
                done.wait(5000);
            }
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

    /** The window the current screen shows. */
    static Panel screen() throws Exception {
        return (Panel) field(canvas.screen, "currentScreen");
    }

    /** The text of the alert or dialog over the window, or null. */
    static String alert() throws Exception {
        Panel top = screen().getPrevious();
        return top == null ? null : (String) field(field(top, "message"), "text");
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
