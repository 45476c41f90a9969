/*
 * Action with the sort.png icon and the sortByItem label that asks the supermarket panel to sort
 * its selection, passing along the event's ID.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class SortByItemAction extends RecipeAction {
	private final SupermarketPanel aisleListPanel;

	public SortByItemAction(SupermarketPanel aisleListPanel) {
		super(Messages.getString("sortByItem"), FileUtils.loadIcon("sort.png"), null);
		this.aisleListPanel = aisleListPanel;
	}

	public void actionPerformed(ActionEvent evt) {
		aisleListPanel.sortSelection(evt.getID());
	}
}
