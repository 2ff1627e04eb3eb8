package module;

import java.io.IOException;
import java.io.InputStream;

/** The game's numbered data files, shipped with it (5: the world and its maps). */
final class Resources {

    static InputStream open(byte number) throws IOException {
        InputStream in = Resources.class.getResourceAsStream("/" + number + ".dat");
        if (in == null) {
            throw new IOException("resource " + number);
        }
        return in;
    }
}
