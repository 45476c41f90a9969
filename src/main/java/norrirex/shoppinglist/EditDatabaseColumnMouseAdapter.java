/*
 * Turns clicks on the owner panel's aisle table into a confirmed call to its restoreSelection, and
 * does nothing while the panel is in edit mode.
 */
package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Same as EditDatabaseMouseAdapter, but on aisleTable, where a single click counts only on column
 * 1.
 */
class EditDatabaseColumnMouseAdapter extends MouseAdapter
{
	private final SupermarketPanel owner;

    EditDatabaseColumnMouseAdapter(SupermarketPanel owner1)
	{
		super();
		owner = owner1;
	}

    public void mouseClicked(MouseEvent e)
	{
		if (owner.editMode) return;
		// getClickCount counts rapid consecutive clicks, so a count of 2 or more takes double and
		// triple clicks on any column.
		if (e.getClickCount()>=2) {
			if (FileUtils.confirm(owner,AppInstaller.getLocalizedString("editMainDatabaseQuestion")))
				owner.restoreSelection();
		} else if (owner.aisleTable.columnAtPoint(e.getPoint())==1)
			if (FileUtils.confirm(owner,AppInstaller.getLocalizedString("editMainDatabaseQuestion")))
				owner.restoreSelection();
	}
}
