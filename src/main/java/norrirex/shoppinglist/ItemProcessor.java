/*
 * Handles each item a filtered iteration delivers during record sync. Every item is stored by name
 * in the shared table. Items already flagged as added are reported as unexpected and skipped, and
 * all others are handed to the owning SyncRecord's parseItem.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class ItemProcessor extends FilteredIteratorTask {
    private final Hashtable itemsByName;
    private final SyncRecord owner;

    ItemProcessor(SyncRecord owner, Iterator iterator, int i, Hashtable hashtable) {
        super(iterator, i);
        this.owner = owner;
        this.itemsByName = hashtable;
    }

    /**
     * Reports the name of the matched item, or null while nothing has matched.
     */
    public String getMatch() {
        if (this.match != null) {
            return ((ItemData) this.match).getName();
        }
        return null;
    }

    public boolean accept(Object obj) throws IOException, ParserConfigurationException, SAXException {
        ItemData item = (ItemData) obj;
        // The item is recorded before the flag check, so added items enter the table too; a later
        // item with the same name replaces the earlier entry.
        this.itemsByName.put(item.getName(), item);
        if (item.isAdded()) {
            System.out.println(new StringBuffer().append("Item from server ").append(item.getName()).append(" is marked as sync. SHOULD NOT HAPPEN!!!").toString());
        } else {
            if (SyncRecord.tracing) {
                System.out.println(new StringBuffer().append("traceRecordSync -> process item ").append(item.getName()).append(" of record ").append(this.owner.recordName).toString());
            }
            this.owner.parseItem(item);
        }
        // Always returns true, so no item stops the iteration here; parse failures surface only as
        // the declared exceptions.
        return true;
    }
}
