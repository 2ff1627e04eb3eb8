package unnamed;

/** A skill definition, with the level the player has in it. */
public class Skill {

    public int id;
    public String name = "";
    public byte index;
    /** The tree the skill is in: 0 the main one, 1 the second. */
    public byte tree;
    public int type;
    public int maxLevel = 1;
    public int required;
    /** The player's level in the skill. */
    public byte level;

    public int getId() {
        return id;
    }

    /** The skill's place in its tree. */
    public byte getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** The points the tree needs before the skill can be learnt. */
    public int getRequired() {
        return required;
    }

    /** The skill's description, or null until the server has sent it. */
    public ArticleDescription getTooltip() {
        return (ArticleDescription) ArticleCache.cache.get(this);
    }
}
