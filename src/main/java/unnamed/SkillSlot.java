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
}
