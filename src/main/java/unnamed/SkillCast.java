package unnamed;

/**
 * One cast of a skill by a creature, timed from its start: 0 not started, 1 casting, 2 the delay
 * after it, 3 cooling down, 4 done. A state is never stepped back.
 */
final class SkillCast {

    final Creature owner;
    final Skill skill;
    final Creature target;
    final int level;
    final int x;
    final int y;
    int state;
    long startTime;
    long lastTime;

    SkillCast(Creature owner, Skill skill, Creature target, int level, int x, int y, boolean checked) {
        this.owner = owner;
        this.skill = skill;
        this.target = target;
        this.level = level;
        this.x = x;
        this.y = y;
    }

    /** How long the cast itself runs, which the cast bar shows. */
    int getTotalTime() {
        return skill.getCastTime();
    }

    void update(Account account) {
        if (state == 0) {
            return;
        }
        lastTime = System.currentTimeMillis();
        long elapsed = lastTime - startTime;
        int cast = skill.getCastTime(), delay = skill.getDelay();
        int now = elapsed < cast ? 1 : elapsed < cast + delay ? 2 : elapsed < cast + delay + skill.getCooldown() ? 3 : 4;
        if (now > state) {
            state = now;
        }
    }
}
