package unnamed;

/** A kind of skill. */
public class HealSkill extends Skill {
}
