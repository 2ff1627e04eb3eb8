package unnamed;

/** The server's clock, as an offset from the phone's. */
public final class TimeSync {

    static long serverTime;
    static long localOffset;

    public static void setServerTime(long time) {
        serverTime = time;
    }

    public static void setLocalOffset(long offset) {
        localOffset = offset;
    }
}
