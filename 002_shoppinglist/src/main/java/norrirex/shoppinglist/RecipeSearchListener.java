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
		// Runs the recipe search with the action command as the query, then reloads the shopping
		// table's data.
		CopyToCookbookMenu.getOwner(owner).window.getRecipePane().getListView().search(
				arg0.getActionCommand());
		CopyToCookbookMenu.getOwner(owner).window.getShoppingPane().getTable().reloadData();
	}
}
