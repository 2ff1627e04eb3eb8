package unnamed;

/** An error reply of the server. */
public final class ErrorInfo {

    public int code;
}
