package unnamed;

/** A skill of a career. */
public class CareerSkill {
}
