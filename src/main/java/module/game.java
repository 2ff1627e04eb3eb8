package module;

import unnamed.ClientConnection;

/** Holds the one connection to the game server, which is also the phone's canvas. */
public final class game {

    public static ClientConnection network;
}
