package unnamed;

/** A kind of skill. */
public class AttackSkill extends Skill {
}
