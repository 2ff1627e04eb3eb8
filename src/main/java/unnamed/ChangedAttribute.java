package unnamed;

/** A changed attribute of a creature, as the server sends it. */
public class ChangedAttribute {
}
