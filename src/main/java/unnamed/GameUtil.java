package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/** Small helpers: resources, the synchronised clock, random numbers, error reports. */
public final class GameUtil {

    public static final Random random = new Random();

    /** The phone's clock corrected by the server's offset. */
    public static long currentTime() {
        return System.currentTimeMillis() + TimeSync.localOffset;
    }

    /** What a heartbeat carries: the synchronised clock. */
    public static long getHeartbeatTime() {
        return currentTime();
    }

    /** The camp of the character in the game. */
    public static int getCampId() {
        return Account.getInstance().getPlayer().getCamp();
    }

    public static byte[] readResource(ClientConnection connection, String path) throws IOException {
        InputStream in = connection.getClass().getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static void logError(Throwable error, String where) {
        System.out.println(where + ": " + error);
    }
}
