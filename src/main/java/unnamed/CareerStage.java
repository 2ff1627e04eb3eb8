package unnamed;

/** A stage of a career. */
public class CareerStage {
}
