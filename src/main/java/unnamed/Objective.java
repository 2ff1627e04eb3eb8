package unnamed;

/** One objective of a mission: what to do, how many times, and where. */
public class Objective {

    public int index;
    public int type;
    public String name = "";
    public String suffix = "";
    public int requiredCount;
    public int x;
    public int y;
    public String targetName = "";

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getRequiredCount() {
        return requiredCount;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** The map where the objective is. */
    public String getTargetName() {
        return targetName;
    }
}
