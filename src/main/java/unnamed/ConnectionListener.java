package unnamed;

/** Told when the link to the server cannot be made or breaks. */
public interface ConnectionListener {

    void onConnectError(int errorCode);

    void onConnectionLost();
}
