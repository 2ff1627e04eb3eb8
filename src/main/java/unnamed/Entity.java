package unnamed;

/** Anything placed in the scene. */
public class Entity {
}
