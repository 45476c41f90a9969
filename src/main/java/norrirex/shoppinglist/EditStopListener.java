/*
 * Ends tree editing in the owning ListTreePanel when an action fires, first marking the current
 * item's model entry checked when that item is a ListItem.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditStopListener implements ActionListener
{

    private final ListTreePanel owner;

    EditStopListener(ListTreePanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The entry is looked up in the list model by the item's key; for other item types editing
        // simply stops.
        if (owner.currentItem instanceof ListItem)
        {
            ListItem li = (ListItem) owner.currentItem;

            owner.listModel.getEntry(li.getKey()).setChecked(true);
        }

        // Stop editing
        owner.tree.stopEditing();
    }
}
