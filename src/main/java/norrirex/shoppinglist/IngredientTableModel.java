/*
 * Table model that shows a list of ingredient pairs in two columns. Each stored id is resolved to
 * an ingredient through the owner table's itemList, and only cells whose ingredient is still unset
 * can be edited.
 */
package norrirex.shoppinglist;

class IngredientTableModel
  extends javax.swing.table.AbstractTableModel
{
  IngredientPairList rows;
  String[] columnNames = { AppInstaller.getLocalizedString("firstIngredientColumnHeader"), AppInstaller.getLocalizedString("secondIngredientColumnHeader") };
  private final ItemTable owner;
  
  public IngredientTableModel(ItemTable owner, IngredientPairList rows)
  {
    super();
    this.owner = owner;
    this.rows = rows;
  }
  
  public IngredientPair getRow(int row)
  {
    return (IngredientPair)rows.get(row);
  }
  
  public String getColumnName(int column)
  {
    return columnNames[column];
  }
  
  public int getRowCount()
  {
    return rows.size();
  }
  
  public int getColumnCount()
  {
    // Fixed at two, matching the two entries of columnNames.
    return 2;
  }
  
  public Object getValueAt(int row, int col)
  {
    IngredientPair r = getRow(row);
    switch (col)
    {
    case 0: 
      return r.getFirst(owner.itemList);
    case 1: 
      return r.getSecond(owner.itemList);
    }
    // Reached only for a column other than 0 or 1.
    return null;
  }
  
  public boolean isCellEditable(int row, int column)
  {
    // An id of -1 marks an ingredient not yet chosen, so that cell is editable; once an id is set,
    // the cell can no longer be edited.
    if ((column == 0) && (getRow(row).getFirstId() == -1)) {
      return true;
    }
    if ((column == 1) && (getRow(row).getSecondId() == -1)) {
      return true;
    }
    return false;
  }
  
  public Class getColumnClass(int c)
  {
    // Both columns share one class.
    return IngredientRef.class;
  }
  
  public void setValueAt(Object value, int row, int col)
  {
    IngredientPair r = getRow(row);
    switch (col)
    {
    case 0: 
      // A value of any other type is ignored and leaves the id as it was.
      if ((value instanceof IngredientRef)) {
        r.setFirstId(((IngredientRef)value).getId());
      }
      break;
    case 1: 
      if ((value instanceof IngredientRef)) {
        r.setSecondId(((IngredientRef)value).getId());
      }
      break;
    }
  }
}
