package unnamed;

/** A kind of skill. */
public class PassiveSkill extends Skill {
}
