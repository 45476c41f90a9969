/*
 * Table cell editor built on a text field that starts editing on a single click instead of needing
 * repeated clicks.
 */
package norrirex.shoppinglist;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class ClickToStartCellEditor
  extends DefaultCellEditor
{
  private final SupermarketPanel owner;
  
  ClickToStartCellEditor(SupermarketPanel owner, JTextField field)
  {
    super(field);
    this.owner = owner;
  }
  
  public int getClickCountToStart()
  {
    return 1;
  }
}
