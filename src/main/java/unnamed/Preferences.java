package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The hot-key slots, two pages of eight, kept in record 2 of the phone's store. */
public final class Preferences {

    public static final Preferences instance = new Preferences();
    private final Slot[] slots = new Slot[16];
    private int page;
    /** Only the odd keys (1, 3, 5, 7) take slots. */
    public boolean compact;

    private Preferences() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = Slot.EMPTY;
        }
    }

    public Slot[] getShortcuts() {
        return slots;
    }

    public int getPage() {
        return page;
    }

    /** Writes each slot as its kind (0 empty, 1 skill, 2 article, 3 menu action) and its id. */
    public void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < slots.length; i++) {
                Slot s = slots[i];
                if (s instanceof SkillSlot) {
                    out.writeByte(1);
                    out.writeLong(((SkillSlot) s).skill.getId());
                } else if (s instanceof ItemSlot) {
                    out.writeByte(2);
                    out.writeLong(((ItemSlot) s).article.getId());
                } else if (s instanceof MenuAction) {
                    out.writeByte(3);
                    out.writeLong(((MenuAction) s).getActionId());
                } else {
                    out.writeByte(0);
                    out.writeLong(0);
                }
            }
            RecordStore.writeRecord(2, bytes.toByteArray());
        } catch (IOException e) {
            GameUtil.logError(e, "shortcuts");
        } catch (javax.microedition.rms.RecordStoreException e) {
            GameUtil.logError(e, "shortcuts");
        }
    }
}
