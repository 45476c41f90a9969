/*
 * Abstract factory whose subclasses build a Match row for a given SyncManager.
 */
package norrirex.shoppinglist;

public abstract class RowFactory {
    public abstract Match createRow(SyncManager manager);

}
