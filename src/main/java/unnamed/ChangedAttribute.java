package unnamed;

/** A changed attribute of a creature: which creature, which attribute, its new value. */
public class ChangedAttribute {

    public final int objectId;
    public final int attribute;
    public final int value;

    public ChangedAttribute(int objectId, int attribute, int value) {
        this.objectId = objectId;
        this.attribute = attribute;
        this.value = value;
    }
}
