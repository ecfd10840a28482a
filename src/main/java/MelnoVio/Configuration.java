/*
 * Stores string settings in RMS, one record store per key holding the value as record 1; Set
 * creates or overwrites it, and Get gives an empty string when the store or record cannot be read.
 */
package MelnoVio;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Configuration {
	// each key is a record store holding its value as record 1
	public static void Set(String key, String value) throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore(key, true);
		try {
			byte[] data = value.getBytes();
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}

	public static String Get(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, false);
			try {
				return new String(store.getRecord(1));
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			return "";
		}
	}
}
