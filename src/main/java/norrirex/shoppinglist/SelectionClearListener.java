/*
 * Clears the owner's table selection on every table model change, so no selected row survives an
 * update to the data.
 */
package norrirex.shoppinglist;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class SelectionClearListener implements TableModelListener
{

    private final EditController owner;

    SelectionClearListener(EditController owner)
    {
        this.owner = owner;
    }

    public void tableChanged(TableModelEvent e)
    {
        owner.table.clearSelection();
    }
}
