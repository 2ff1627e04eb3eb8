package unnamed;

/** A skill definition. */
public class Skill {
}
