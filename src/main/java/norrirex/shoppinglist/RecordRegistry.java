package norrirex.shoppinglist;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The open sync records, by record id: a template record (type 0) comes from RecordFactory, a
 * cookbook record (type 2) from CookbookFactory.
 */
public class RecordRegistry {

	protected static final Hashtable records = new Hashtable();

	/**
	 * The record of the option, opened once and then served from the cache. With newRecord the
	 * record's data is created, which fails when it exists already.
	 */
	public static SyncRecord loadRecord(ConfigOption option, boolean newRecord) throws RecordException {
		if (option.getType() == 0)
			return RecordFactory.loadRecord(option, newRecord);
		if (option.getType() == 2)
			return CookbookFactory.loadRecord(option, newRecord);
		throw new RecordException("Unknown record type: " + option.getType());
	}

	/** The question asked before the local data of the record is merged with the server's. */
	public static String readRecordTitle(ConfigOption option) {
		if (option.getType() == 2)
			return CookbookFactory.readRecordTitle(option);
		return RecordFactory.readRecordTitle(option);
	}

	public static void removeRecord(String id) {
		records.remove(id);
	}

	/** Writes the item index of every open record, so that it is current before a sync. */
	public static void flushAll() throws java.io.IOException {
		for (Iterator i = records.values().iterator(); i.hasNext();)
			((SyncRecord) i.next()).saveToFile();
	}
}
