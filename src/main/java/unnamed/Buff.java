/*
 * Holds one timed effect's fields as the server sends them. getRemainingText compares the end time
 * with the game clock to give a short countdown in minutes or seconds.
 */
package unnamed;

/**
 * Plain holder for a buff's state; only getRemainingText computes anything.
 */
public final class Buff {

    private int kind;

    private String name;

    private int count;

    /**
     * Absolute time on the same clock as GameUtil.currentTime, since getRemainingText subtracts
     * one from the other.
     */
    private long endTime;

    private long startTime;

    private String description;

    private int slot;

    /**
     * Plain flag that getRemainingText never reads.
     */
    private boolean done = false;

    /**
     * When set, getRemainingText returns "NA" whatever the times say.
     */
    private boolean locked = false;

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long time) {
        this.startTime = time;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long time) {
        this.endTime = time;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final int getKind() {
        return this.kind;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Returns "NA" when locked or when more than 864000000 ms (ten days) remain.
     */
    public final String getRemainingText() {
        if (this.locked) {
            return "NA";
        } else {
            // This goes negative once the end has passed, and then the seconds branch is taken:
            // -3500 ms gives -3, because integer division rounds toward zero.
            long remaining = this.endTime - GameUtil.currentTime();
            // A value of exactly 864000000 still gets a countdown, because the test is strictly
            // greater.
            if (remaining > 864000000L) {
                return "NA";
            } else {
                String text;
                // Whole minutes above 60 s, otherwise whole seconds, both by integer division.
                // 150000 ms gives 2 and 45000 ms gives 45.
                if (remaining > 60000L) {
                    // Exactly 60000 ms is not above the limit, so it shows as 60 seconds, not 1
                    // minute.
                    text = new StringBuffer().append(remaining / 60000L).append("Ph\u00fat").toString();
                } else {
                    text = new StringBuffer().append(remaining / 1000L).append("Gi\u00e2y").toString();
                }

                return text;
            }
        }
    }
}
