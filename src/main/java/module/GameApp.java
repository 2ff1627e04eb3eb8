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
        if (canvas != null) {
            return;
        }
        instance = this;
        UpdateScreen.serverAddress = getAppProperty("Server-Address");
        UpdateScreen.serverId = Integer.parseInt(getAppProperty("Server-Id"));
        UpdateScreen.versionName = getAppProperty("Version-Name");
        UpdateScreen.productId = Integer.parseInt(getAppProperty("Product-Id"));
        UpdateScreen.routeId = Integer.parseInt(getAppProperty("Route-Id"));
        UpdateScreen.extraInfo = getAppProperty("Extra-Info");
        UpdateScreen.smsNumber = getAppProperty("Sms-Number");
        UpdateScreen.smsPrefix = getAppProperty("Sms-Prefix");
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
