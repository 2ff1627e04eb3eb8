package unnamed;

/** A kind of skill. */
public class SummonSkill extends Skill {
}
