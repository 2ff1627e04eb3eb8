package unnamed;

/** A hot-key slot holding a skill. */
public final class SkillSlot extends Slot {

    public final Skill skill;

    public SkillSlot(Skill skill) {
        this.skill = skill;
    }

    public String toString() {
        return skill.name;
    }

    /** Queues the skill for casting at the player's level in it. */
    public void perform(ClientConnection connection, int keyCode) {
        Account.getInstance().getAttacker().queueSkill(skill, skill.level);
    }
}
