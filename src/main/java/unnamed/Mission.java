package unnamed;

/** A task definition. */
public class Mission {
}
