package unnamed;

/** A usable article with a level requirement and a cooldown group. */
public class Consumable extends Article {

    public String cooldownGroup = "";
    public int requiredLevel;

    /** The cooldown group of the article. */
    public String getCooldownGroup() {
        return cooldownGroup;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    /** The key the bag counts the article under. */
    public String getTargetId() {
        return cooldownGroup;
    }
}
