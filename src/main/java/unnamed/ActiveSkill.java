package unnamed;

/** A kind of skill. */
public class ActiveSkill extends Skill {
}
