/*
 * Table model over the children of a category node: each row is a ShoppingItem2, shown as name,
 * preferred unit and a main-item checkbox. Editing is gated by the editable flag, and changing the
 * data source drops the current node.
 */
package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

/**
* Implements a table of shopping item templates.
*/
public class ItemTemplateTableModel extends AbstractTableModel {

  /**
   * getColumnName reads this array directly by column index.
   */
  public static final String[] columnNames = new String[]
  { Messages.getString("itemTemplateColumnTitle"),
    Messages.getString("SLUnitTemplateColumnTitle"),
    Messages.getString("isMainTemplateColumnTitle")
  };

  protected Template dataSource;
  /**
   * Rows map to this node's children by index; while it is null, the table has no rows and the
   * getters return null.
   */
  protected CategoryNode root;

  boolean editable;

  /**
   * Clears the root and fires a structure change so an attached JTable rebuilds its columns and
   * rows.
   */
  public void setDataSource ( Template dataSource ) {
    this.dataSource = dataSource;
    root = null;
    this.fireTableStructureChanged();  
  }

  public void setEditable ( boolean b ) { editable = b; }

  public int getColumnCount () {
    return 3;
  }

  public String getColumnName ( int col ) {
    return columnNames[col];
  }

  public int getRowCount() {
    if ( dataSource == null ) { return 0; }
    if ( root == null ) { return 0; }
    // Reserved children are left out of the count; for example, 10 children with 2 reserved give 8
    // rows, which map to children 0 to 7.
    return root.getChildCount() - root.getReservedCount();
  }

  public ShoppingItem2 getItem ( int r ) {
    if ( root == null ) { return null; }
    // -1 is the JTable value for no selection.
    if ( r == -1 ) { return null; }
    return (ShoppingItem2)root.getChildAt(r);
  }

    
  public Object getValueAt(int r, int c) {
    if ( root == null ) { return null; }
    ShoppingItem2 node = (ShoppingItem2)root.getChildAt(r);
    switch ( c ) {
      case 0:  return node.getSortName();
      case 1:  return node.getPreferredUnit();
      // Inverted: the box is ticked when the item is not extra.
      case 2: return new Boolean(!node.isExtra());
      case 3:  return node.getCostUnit();
      case 4:  return node.getCost();
      case 5: return new Boolean(!node.isExtra());
    }
    return null;
  }

  public boolean isCellEditable( int r, int c ) {
   if ( editable && c == 0 
     && ((ShoppingItem2)root.getChildAt(r)).getId() < 100000 ) { return false; }
    return editable;
  }

  public void setValueAt ( Object value, int r, int c ) {
    if ( root == null ) { return; }
    ShoppingItem2 node = (ShoppingItem2)root.getChildAt(r);
    switch ( c ) {
      case 0: node.setName((String)value); break;
      case 1: node.setPreferredUnit((String)value); break;
      // Inverts the checkbox back into the extra flag, matching getValueAt.
      case 2: node.setExtra(!((Boolean)value).booleanValue()); break;
      case 3: node.setCostUnit((String)value); break;
      case 4: node.setCost((String)value); break;
      case 5: node.setExtra(!((Boolean)value).booleanValue()); break;
    } 
    this.fireTableCellUpdated(r,c);
  }

  public Class getColumnClass ( int column ) {
    if ( column == 2 ) {
      // Lazily caches Boolean.class in a static field; reporting Boolean makes JTable use its
      // checkbox renderer and editor.
      return booleanClass == null 
                ? (booleanClass = loadClass("java.lang.Boolean"))
                : booleanClass;
    } else if ( column == 5 ) { 
      return booleanClass == null 
                ? (booleanClass = loadClass("java.lang.Boolean"))
                : booleanClass;
    } else {
      return super.getColumnClass(column);
    }
  }
  static Class booleanClass;
  static Class loadClass ( String s ) {
    try { return Class.forName(s); }
    catch ( ClassNotFoundException e ) {
      // Rethrows as an Error while keeping the original exception as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}
