package unnamed;

/** The default equipment of a career: one item per role and gender, numbered from base. */
public final class DefaultEquipment {

    private final short base;

    DefaultEquipment(short base) {
        this.base = base;
    }

    public short computeId(Player player) {
        return (short) (base + player.getClassId() * 2 + player.getGenderIndex());
    }
}
