/*
 * Holds one task definition as public fields with plain getters. Nothing is computed or checked
 * here, so whatever code fills the public fields directly decides what every reader of the getters
 * sees.
 */
package unnamed;

/** A task definition: its texts, where its NPC stands, its objectives and its rewards. */
public class Mission {

    public int id;
    /**
     * The texts start as empty strings rather than null, so a mission filled only in part still
     * gives empty text instead of null.
     */
    public String title = "";
    public String description = "";
    public String detailText = "";
    public String failText = "";
    public String inProgressText = "";
    public String nextText = "";
    public String npcName = "";
    public int targetX;
    public int targetY;
    public String targetMap = "";
    /**
     * The arrays start with length zero, so a mission without objectives or rewards loops over
     * nothing instead of failing on null.
     */
    public Objective[] objectives = new Objective[0];
    public long[] rewardIds = new long[0];
    public int[] rewardCounts = new int[0];
    public int exp;
    public int gold;
    public String[] factionNames = new String[0];
    public int[] trustAmounts = new int[0];
    public long useItemId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getFailText() {
        return failText;
    }

    public String getInProgressText() {
        return inProgressText;
    }

    public String getNextText() {
        return nextText;
    }

    public String getNpcName() {
        return npcName;
    }

    /** Where the mission's NPC stands, and on which map. */
    public int getTargetX() {
        return targetX;
    }

    public int getTargetY() {
        return targetY;
    }

    public String getTargetMap() {
        return targetMap;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this mission for every
     * other holder; the reward getters below work the same way.
     */
    public Objective[] getObjectives() {
        return objectives;
    }

    public long[] getRewardIds() {
        return rewardIds;
    }

    public int[] getRewardCounts() {
        return rewardCounts;
    }

    public int getExp() {
        return exp;
    }

    public int getGold() {
        return gold;
    }

    /** The factions whose trust the mission gives. */
    public String[] getFactionNames() {
        return factionNames;
    }

    public int[] getTrustAmounts() {
        return trustAmounts;
    }

    /** The article the mission asks to use, or 0. */
    public long getUseItemId() {
        return useItemId;
    }
}
