package unnamed;

/**
 * A skill definition, with the level the player has in it and what fighting with it takes: its
 * range, how long it is cast, the delay after it and its cooldown (milliseconds), and whether it
 * may be used in a town. Every skill needs sight of its target, has no poses of its own, and
 * cannot be used while stunned.
 */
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
    public int range;
    public int castTime;
    public int delay;
    public int cooldown;
    /** Whether it may be used in a town. */
    public boolean castable;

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

    public int getRange() {
        return range;
    }

    public int getCastTime() {
        return castTime;
    }

    public int getDelay() {
        return delay;
    }

    public int getCooldown() {
        return cooldown;
    }

    public boolean isCastable() {
        return castable;
    }

    public boolean requiresLineOfSight() {
        return true;
    }

    public boolean isUsableInGuild() {
        return false;
    }

    public int getStyle1() {
        return 0;
    }

    public int getStyle2() {
        return 0;
    }

    /** After the skill is cast, the fight goes on with the basic attack (1). */
    public int getAfterUse() {
        return 1;
    }

    /**
     * Whether caster can use the skill at level on target (null: at its own place): 0 it can, 1 the
     * skill is not learnt, 2 the target is out of range, 3 the target is dead.
     */
    public int checkUse(Creature caster, Creature target, int level) {
        if (level < 1) {
            return 1;
        }
        if (target != null && target.isDead()) {
            return 3;
        }
        if (target != null && target != caster
                && AutoAttacker.distance(caster.getX(), caster.getY(), target.getX(), target.getY()) > range) {
            return 2;
        }
        return 0;
    }

    /** The red line for a code of checkUse. */
    public static String getFailReason(int code) {
        return code == 1 ? "Ch\u01b0a h\u1ecdc k\u1ef9 n\u0103ng n\u00e0y" : code == 2 ? "M\u1ee5c ti\u00eau qu\u00e1 xa"
                : "M\u1ee5c ti\u00eau \u0111\u00e3 ch\u1ebft";
    }
}
