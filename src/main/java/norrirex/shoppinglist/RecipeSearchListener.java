package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecipeSearchListener implements ActionListener
{
	private final CopyToCookbookMenu owner;
	
	RecipeSearchListener(CopyToCookbookMenu owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		// Copies the recipes of the chapter chosen to the cookbook the action command names (none: the
		// default cookbook), then refreshes the cookbook list.
		CopyToCookbookMenu.getOwner(owner).frame.getRecipePane().getListView().copyTo(
				arg0.getActionCommand());
		CopyToCookbookMenu.getOwner(owner).frame.getRecipePane().getListView().refreshView();
	}
}
