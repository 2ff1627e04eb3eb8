/*
 * Plain record of one battlefield in the list; the connection's reader writes the public fields
 * directly and the getters only return them.
 */
package unnamed;

/** One battlefield of the list. */
public class Battlefield {

    public int id;
    /**
     * Strings start empty rather than null, so an unfilled entry can still be shown.
     */
    public String name = "";
    public String info = "";
    public String description = "";
    /** 0 open for queueing, 1 queued, 2 fighting. */
    public int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }
}
