package unnamed;

/** One objective of a task. */
public class Objective {
}
