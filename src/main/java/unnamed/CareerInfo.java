package unnamed;

/** A career, as the server describes it. */
public class CareerInfo {
}
