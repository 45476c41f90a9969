/*
 * On every mouse click, constructs an ExportPreviewDialog for the item currently selected in the
 * owning ItemPanel2's item table.
 */
package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ItemClickListener
    extends MouseAdapter
{
  private final ItemPanel2 owner;

  public ItemClickListener(ItemPanel2 owner)
  {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent evt)
  {
    ShoppingItem2 sel = owner.itemTable.getSelectedItem();
    final ExportPreviewDialog d = new ExportPreviewDialog(
        sel);
  }
}
