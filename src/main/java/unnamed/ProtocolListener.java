package unnamed;

/** Told of the error replies of the server. */
public interface ProtocolListener {

    void onServerError(ErrorInfo error);
}
