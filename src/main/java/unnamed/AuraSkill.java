package unnamed;

/** A kind of skill. */
public class AuraSkill extends Skill {
}
