package unnamed;

/** One option of a window the server opens. */
public class WindowOption {
}
