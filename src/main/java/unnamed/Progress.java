package unnamed;

/** The progress of a loading: what it is doing, its phase, and the steps done of the total. */
public final class Progress {

    private String message = "";
    private int phase;
    private int total;
    private int done;

    public synchronized void setMessage(String message) {
        this.message = message;
    }

    public synchronized void setPhase(int phase) {
        this.phase = phase;
    }

    public synchronized void setTotal(int total) {
        this.total = total;
        this.done = 0;
    }

    public synchronized void advance() {
        done++;
    }

    public synchronized String getMessage() {
        return message;
    }

    public synchronized int getPhase() {
        return phase;
    }

    /** How far along, 0 to 100. */
    public synchronized int getPercent() {
        return total <= 0 ? 0 : Math.min(100, done * 100 / total);
    }
}
