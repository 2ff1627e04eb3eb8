package unnamed;

/** A kind of skill. */
public class TransformSkill extends Skill {
}
