/*
 * Starts the game once. It copies the application properties into static settings of GameScreen
 * and GameCanvas, then loads the stored login data and preferences. It makes the full-screen
 * canvas current and, queued on the display's thread, hands it a LoginScreen. destroyApp closes
 * that canvas.
 */
package module;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Preferences;
import unnamed.RecordStore;

/** The MIDlet: reads the app properties, makes the canvas and shows the login window. */
public final class GameApp extends MIDlet {

    public static GameApp instance;
    GameCanvas canvas;

    protected void startApp() {
        // startApp runs again when the app resumes from a pause. A canvas already made means
        // start-up is done, so a resume changes nothing.
        if (canvas != null) {
            return;
        }
        instance = this;
        GameScreen.serverAddress = getAppProperty("Server-Address");
        // Integer.parseInt throws NumberFormatException when a property is absent or not a number,
        // so these numeric properties must be present.
        GameScreen.serverId = Integer.parseInt(getAppProperty("Server-Id"));
        GameScreen.versionName = getAppProperty("Version-Name");
        GameScreen.productId = Integer.parseInt(getAppProperty("Product-Id"));
        GameScreen.routeId = Integer.parseInt(getAppProperty("Route-Id"));
        GameScreen.extraInfo = getAppProperty("Extra-Info");
        GameScreen.smsNumber = getAppProperty("Sms-Number");
        GameScreen.smsPrefix = getAppProperty("Sms-Prefix");
        GameCanvas.versionTag = getAppProperty("MIDlet-Version");
        GameCanvas.buildTag = getAppProperty("Build-Tag");
        LoginScreen.loadPersistedData();
        Preferences.instance.load(RecordStore.readRecord(2));
        Display display = Display.getDisplay(this);
        canvas = new GameCanvas(display);
        display.setCurrent(canvas);
        display.callSerially(new Runnable() {
            public void run() {
                canvas.setScreen(new LoginScreen(canvas, "true".equals(getAppProperty("Auto-Login")), (byte) 0));
            }
        });
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.close();
    }
}
