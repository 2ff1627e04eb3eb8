/*
 * Holds one cooldown group's timing and counters in package fields; the getters return the name as
 * the key, the duration, the count and the limit.
 */
package unnamed;

/** The cooldown of a group of usable articles. */
public final class Cooldown {

    String name = "";
    long duration;
    long startTime;
    long endTime;
    int count;
    long limit;
    int effectValue;
    int id;

    public String getKey() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }

    public long getLimit() {
        return limit;
    }
}
