/*
 * Collects each element's text and, on its end tag, stores it in the matching record field or in
 * the current item. Each item with a name goes into a table keyed by that name, so a repeated name
 * keeps the last one read. getConfig and getItems give the results once parsing ends.
 */
package norrirex.shoppinglist;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a record file written by SyncRecord.saveToFile: the record data and the index of its items
 * with their sync states.
 */
public class RecordSaxHandler extends DefaultHandler {

	private final SyncRecord record;
	private StringBuffer text = null;
	private String recordId;
	private String recordName;
	private String displayName;
	private String recordType;
	private String recordSync;
	private String itemName;
	private String itemSync;
	private final Hashtable items = new Hashtable();

	public RecordSaxHandler(SyncRecord record) {
		this.record = record;
	}

	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) {
		String eName = "".equals(sName) ? qName : sName;
		// An item's name and sync state are reset on its start tag, so an item without an
		// item_sync child gets STATE_NONE and no value carries over from the previous item.
		if (eName.equals("item")) {
			itemName = null;
			itemSync = ItemData.STATE_NONE;
		}
		text = new StringBuffer();
	}

	public void endElement(String namespaceURI, String sName, String qName) {
		String eName = "".equals(sName) ? qName : sName;
		// With no characters since the previous end tag, the value is an empty string.
		String value = text == null ? "" : text.toString();
		if (eName.equals("record_id"))
			recordId = value;
		else if (eName.equals("record_name"))
			recordName = value;
		else if (eName.equals("record_display_name"))
			displayName = value;
		else if (eName.equals("record_type"))
			recordType = value;
		else if (eName.equals("record_sync"))
			recordSync = value;
		else if (eName.equals("item_name"))
			itemName = value;
		else if (eName.equals("item_sync"))
			itemSync = value;
		else if (eName.equals("item") && itemName != null)
			items.put(itemName, new ItemData(itemName, itemSync));
		text = null;
	}

	public void characters(char[] buf, int offset, int len) {
		if (text == null)
			text = new StringBuffer();
		text.append(buf, offset, len);
	}

	/** The record data read; the id and type fall back on the record's own. */
	public ConfigOption getConfig() {
		int type = record.recordType;
		try {
			type = Integer.parseInt(recordType);
		} catch (Exception e) {
			// the record keeps its type
		}
		// Only a record_sync of exactly "1" turns syncing on; a missing name or display name stays
		// null.
		return new ConfigOption(recordId == null ? record.recordId : recordId, recordName, displayName, type, false, "1".equals(recordSync));
	}

	public Hashtable getItems() {
		return items;
	}
}
