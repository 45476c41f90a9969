/*
 * Filter callback over an iterator of ItemData used by a SyncRecord. Each item is indexed by name
 * in the shared hashtable and, unless it is already marked as added, handed to the record for
 * parsing.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class ItemSyncCallback extends FilteredIteratorTask {

		private final SyncRecord syncRecord;

		private final Hashtable itemHash;

		ItemSyncCallback(SyncRecord record, Iterator iterator, int pageSize, Hashtable hashtable) {
			super(iterator, pageSize);
			this.syncRecord = record;
			itemHash = hashtable;
		}

		public String getMatch() {
			// match is inherited; this returns its name, or null when nothing matched.
			return (match == null) ? null : ((ItemData) match).getName();
		}

		public boolean accept(Object element) throws IOException, ParserConfigurationException, SAXException {
			ItemData item = (ItemData) element;
			// Every item is stored, including added ones, and a repeated name replaces the earlier
			// entry.
			itemHash.put(item.getName(), item);
			if (!item.isAdded()) {
				// Tracing output is controlled by the static SyncRecord.tracing flag.
				if (SyncRecord.tracing) {
					System.out.println("traceRecordSync -> process item " + item.getName() + " of record " + syncRecord.recordName);
				}
				syncRecord.parseItem(item);
			} else {
				System.out.println("Item from server " + item.getName() + " is marked as sync. SHOULD NOT HAPPEN!!!");
			}
			// Returns true for every element, so no item is rejected here.
			return true;
		}
    }
