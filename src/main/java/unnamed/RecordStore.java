package unnamed;

import javax.microedition.rms.RecordStoreException;

/** The phone's record store of the game (MIDP RMS): record 1 holds the account and settings. */
public final class RecordStore {

    private static final String NAME = "game";

    /** The record, or null when it was never written. */
    public static byte[] readRecord(int id) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(NAME, true);
            try {
                return id < store.getNextRecordID() ? store.getRecord(id) : null;
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            GameUtil.logError(e, NAME);
            return null;
        }
    }

    public static void writeRecord(int id, byte[] data) throws RecordStoreException {
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(NAME, true);
        try {
            while (store.getNextRecordID() <= id) {
                store.addRecord(new byte[0], 0, 0);
            }
            store.setRecord(id, data, 0, data.length);
        } finally {
            store.closeRecordStore();
        }
    }
}
