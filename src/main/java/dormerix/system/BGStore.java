package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * A named record store holding one record. Reading streams the record; writing buffers the data,
 * and close() stores it.
 */
public class BGStore {

	private RecordStore store;
	private DataInputStream in;
	private ByteArrayOutputStream buffer;
	private DataOutputStream out;

	/** Null when the store does not exist; an empty store gives a null stream. */
	public static BGStore openStoreToRead(String name) {
		try {
			BGStore s = new BGStore();
			// Passing false opens only an existing store. Only record id 1, the first RMS record,
			// is ever used.
			s.store = RecordStore.openRecordStore(name, false);
			if (s.store.getNumRecords() > 0)
				s.in = new DataInputStream(new ByteArrayInputStream(s.store.getRecord(1)));
			return s;
		} catch (Exception e) {
			return null;
		}
	}

	public static BGStore openStoreToWrite(String name) {
		BGStore s = new BGStore();
		s.buffer = new ByteArrayOutputStream();
		s.out = new DataOutputStream(s.buffer);
		try {
			// Passing true creates the store when it is missing.
			s.store = RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
			// close() then has nothing to store into
		}
		return s;
	}

	public static void delete(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
			// no such store
		}
	}

	public DataInputStream getInStream() {
		return in;
	}

	public DataOutputStream getOutStream() {
		return out;
	}

	public void close() throws IOException {
		// With no store, the buffered data is dropped and no exception is raised.
		if (store == null) return;
		try {
			// A store opened for reading has no output, so close only closes it.
			if (out != null) {
				byte[] data = buffer.toByteArray();
				// Record 1 is overwritten when present and otherwise added, so the store keeps a
				// single record.
				if (store.getNumRecords() > 0) store.setRecord(1, data, 0, data.length);
				else store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			// Record-store failures reach callers as an IOException that keeps only the message.
			throw new IOException(e.getMessage());
		}
	}
}
