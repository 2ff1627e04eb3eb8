package unnamed;

/** An object in the scene, as the server sends it. */
public class SceneObject {
}
