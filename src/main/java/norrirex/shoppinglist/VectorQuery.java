/*
 * Row factory that builds its Match by passing its Vector of items to syncManager.syncRecords.
 */
package norrirex.shoppinglist;

import java.util.Vector;

public class VectorQuery extends RowFactory{
  Vector items;
  
  public VectorQuery(Vector items){
    this.items = items;
  }
  
  public Match createRow(SyncManager syncManager){
    return syncManager.syncRecords(items);
  }

}
