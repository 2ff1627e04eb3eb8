package unnamed;

/** A kind of skill. */
public class ActiveSkill extends Skill {

    /** 0 for a skill without range, which is cast on oneself; 1 for one aimed at a target. */
    public int getCastType() {
        return range > 0 ? 1 : 0;
    }
}
