/*
 * Scroll pane that creates a non-editable stock table from the given data and shows it in its
 * viewport. Row clearing and data replacement go to the table. Refresh requests go to the item
 * list view passed in.
 */
package norrirex.shoppinglist;

import javax.swing.JScrollPane;

public class TableScrollPane
  extends JScrollPane
{
  private StockTable table;
  private ItemListView model;
  
  public TableScrollPane(ItemListView model, TableData data)
  {
    // The model is stored before the table is built, so a refresh reaching this pane during
    // construction finds it set.
    this.model = model;
    setHorizontalScrollBarPolicy(
      31);
    setVerticalScrollBarPolicy(21);
    
    // The table exists only after this call, so setEditable must come after it.
    createTable(data);
    
    this.table.setEditable(false);
  }
  
  private void createTable(TableData data)
  {
    this.table = new StockTable(this, data);
    
    setViewportView(this.table);
  }
  
  protected void refresh()
  {
    this.model.refresh();
  }
  
  /**
   * Empty hook, so by default a state change does nothing here.
   */
  protected void onStateChanged(boolean outOfStock, boolean inKitchen, boolean scanLevel) {}
  
  public void clearRows()
  {
    this.table.clearRows();
  }
  
  public void setData(TableData data)
  {
    this.table.setData(data);
  }
  
  public ItemListView getModel()
  {
    return this.model;
  }
  
  public StockTable getTable()
  {
    return this.table;
  }
}
