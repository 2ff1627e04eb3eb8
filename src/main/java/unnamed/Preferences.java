package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The hot-key slots, two pages of eight, kept in record 2 of the phone's store. */
public final class Preferences {

    public static final Preferences instance = new Preferences();
    private final Slot[] slots = new Slot[16];
    /** The kind (1 skill, 2 article) and id of each slot read before its skill or article was known. */
    private final byte[] pending = new byte[16];
    private final long[] ids = new long[16];
    private int page;
    /** Only the odd keys (1, 3, 5, 7) take slots. */
    public boolean compact;

    private Preferences() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = Slot.EMPTY;
        }
    }

    /** The slots; one read before its skill or article was known is filled in once it is. */
    public Slot[] getShortcuts() {
        for (int i = 0; i < slots.length; i++) {
            Skill skill = pending[i] == 1 ? SkillManager.getSkill((int) ids[i]) : null;
            Article article = pending[i] == 2 ? ArticleStore.instance.get(ids[i]) : null;
            if (skill != null) {
                slots[i] = new SkillSlot(skill);
                pending[i] = 0;
            } else if (article instanceof Consumable) {
                slots[i] = new ItemSlot((Consumable) article);
                pending[i] = 0;
            }
        }
        return slots;
    }

    public int getPage() {
        return page;
    }

    /** Reads the slots as save writes them: record 2 at start-up, or the server's table. */
    public void load(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            for (int i = 0; i < slots.length; i++) {
                byte kind = in.readByte();
                ids[i] = in.readLong();
                pending[i] = kind == 1 || kind == 2 ? kind : 0;
                slots[i] = kind == 3 ? new MenuAction((int) ids[i]) : Slot.EMPTY;
            }
        } catch (IOException e) {
            GameUtil.logError(e, "shortcuts");
        }
    }

    /**
     * Writes each slot as its kind (0 empty, 1 skill, 2 article, 3 menu action) and its id; a slot
     * still waiting for its skill or article as it was read.
     */
    public void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < slots.length; i++) {
                Slot s = slots[i];
                if (s != Slot.EMPTY) {
                    pending[i] = 0;
                }
                if (pending[i] != 0) {
                    out.writeByte(pending[i]);
                    out.writeLong(ids[i]);
                } else if (s instanceof SkillSlot) {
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
