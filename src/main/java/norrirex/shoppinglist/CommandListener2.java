package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy to Cookbook, for a cookbook chosen in the navigation tree: a cookbook of the submenu
 * (CopyToCookbookMenu), named by the item's action command, gets a copy of its recipes.
 */
class CommandListener2 implements ActionListener {

	private final CopyToCookbookMenu owner;

	CommandListener2(CopyToCookbookMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		CopyToCookbookMenu.getOwner(owner).frame.getRecipePane().getListView().copyTo(e.getActionCommand());
		CopyToCookbookMenu.getOwner(owner).frame.getRecipePane().getListView().refreshView();
	}
}
