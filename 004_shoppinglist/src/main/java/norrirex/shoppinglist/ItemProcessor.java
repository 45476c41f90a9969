package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Indexes every downloaded item by name, then hands on those not marked synced.
 */
class ItemProcessor extends IterationTask {
    private final Hashtable itemsByName;
    private final RecordSync owner;

    ItemProcessor(RecordSync owner, Iterator iterator, int i, Hashtable hashtable) {
        super(iterator, i);
        this.owner = owner;
        this.itemsByName = hashtable;
    }

    public String getCurrentName() {
        if (this.current != null) {
            return ((SyncItem) this.current).getName();
        }
        return null;
    }

    public boolean process(Object obj) throws IOException, ParserConfigurationException, SAXException {
        SyncItem item = (SyncItem) obj;
        // Indexing happens before the synced check, so even unexpected synced items are indexed; a
        // repeated name replaces the earlier entry.
        this.itemsByName.put(item.getName(), item);
        // A synced item arriving from the server is only logged and never processed.
        if (item.isSynced()) {
            System.out.println(new StringBuffer().append("Item from server ").append(item.getName()).append(" is marked as sync. SHOULD NOT HAPPEN!!!").toString());
        } else {
            if (RecordSync.traceEnabled) {
                System.out.println(new StringBuffer().append("traceRecordSync -> process item ").append(item.getName()).append(" of record ").append(this.owner.recordName).toString());
            }
            this.owner.processItem(item);
        }
        return true;
    }
}
