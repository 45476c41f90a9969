/*
 * A RowFactory whose createRow hands the stored item Vector to the sync manager's setReplyData and
 * returns the resulting Match.
 */
package norrirex.shoppinglist;

import java.util.Vector;

public class ItemsSource extends RowFactory {
    Vector items;
    
    public ItemsSource(Vector items) {
        this.items = items;
    }

    public Match createRow(SyncManager syncManager) {
        return syncManager.setReplyData(items);
    }
}
