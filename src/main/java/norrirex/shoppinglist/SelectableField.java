/*
 * Abstract base that declares only abstract methods. A subclass supplies the field's component,
 * its value, selection by index or row, and the ComponentNavigator that holds its key bindings.
 */
package norrirex.shoppinglist;

import java.awt.Component;

public abstract class SelectableField {

  public abstract Component getComponent();

  public abstract void setValue(Object value, boolean refresh);

  public abstract boolean isEditable();

  public abstract void setSelectedIndex(int index);

  public abstract ComponentNavigator getKeyBindings();
  
  public abstract void setSelectedRow(int rowIndex);
  
  public abstract Object getValue();

}
