/*
 * Outside edit mode, asks for confirmation on a double click anywhere or a single click in column
 * 2, and calls the owner's restoreSelection only when the user confirms.
 */
package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditDatabaseMouseAdapter extends MouseAdapter
{
	private final SupermarketPanel owner;

	EditDatabaseMouseAdapter(SupermarketPanel owner1)
	{
		super();
		owner = owner1;
	}

    public void mouseClicked(MouseEvent e)
	{
		if (owner.editMode) return;
		if (e.getClickCount()>=2) {
			if (FileUtils.confirm(owner,AppInstaller.getLocalizedString("editMainDatabaseQuestion")))
				owner.restoreSelection();
		} else if (owner.articleListTable.columnAtPoint(e.getPoint())==2)
			if (FileUtils.confirm(owner,AppInstaller.getLocalizedString("editMainDatabaseQuestion")))
				owner.restoreSelection();
	}
}
