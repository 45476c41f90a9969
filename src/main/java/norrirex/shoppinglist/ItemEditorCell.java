/*
 * Adapts a UnitList editor to the SelectableField cell interface. setValue loads a ShoppingItem2
 * into the editor and makes it editable only for the selected cell, isEditable writes the editor's
 * contents back into that item, and getValue returns a clone of it. Key navigation, row focus and
 * activation are passed on to the editor.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

public class ItemEditorCell extends SelectableField
    implements BooleanListener
{
  UnitList editor;
  ShoppingItem2 item;

  public ItemEditorCell(boolean singleLine, boolean ingredientMode,
      int canvasWidth, Color bgColor)
  {
    this.editor = new UnitList(
        "", "", false, canvasWidth, ingredientMode, false, bgColor, singleLine);
  }

  public ComponentNavigator getKeyBindings()
  {
    return editor.getNavigator();
  }

  public void setSelectedIndex(int index)
  {
    editor.setSelectedIndex(index);
  }

  public void stateChanged(boolean on)
  {
    editor.setActive(on);
  }

  public Component getComponent()
  {
    return editor;
  }

  public void setValue(Object obj, boolean selected)
  {
    item = (ShoppingItem2) obj;
    editor.setItem(item);
    editor.setEditable(selected);
  }

  public Object getValue()
  {
    return item.clone();
  }

  public boolean isEditable()
  {
    // Saving before reporting editable means edits made so far reach the item each time this is
    // queried; setValue must have run first, or item is null.
    editor.saveItem(item);
    return true;
  }

  public void setSelectedRow(int row)
  {
    editor.getNavigator().focusComponent(row);
  }
}
