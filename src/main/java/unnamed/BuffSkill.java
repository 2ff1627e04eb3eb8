package unnamed;

/** A kind of skill. */
public class BuffSkill extends Skill {
}
