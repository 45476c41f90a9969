/*
 * Runnable that brings the article list in line with the aisle table's selection: it ends any cell
 * edit, shows the category node at the first selected row (or none), then refreshes the columns
 * and button states.
 */
package norrirex.shoppinglist;

class SelectionUpdater implements Runnable
{
	private final SelectionRefreshListener owner;
	
	SelectionUpdater(SelectionRefreshListener owner)
	{
		this.owner = owner;
	}
	
	public void run()
	{
		owner.owner.stopCellEditing();
		int rr = owner.owner.aisleTable.getSelectionModel().getMinSelectionIndex();
		CategoryNode il = null;
		// Row numbers are used as child indices of the root node, so table rows must follow its
		// child order; -1 means nothing is selected.
		if(rr != -1)
			il = (CategoryNode)owner.owner.rootNode.getChildAt(
				owner.owner.aisleTable.getSelectionModel().
					getMinSelectionIndex());
		if(il != null)
			owner.owner.articleListModel.setItemGroup(il);
		else
			owner.owner.articleListModel.setItemGroup((CategoryNode)null);
		SupermarketPanel.refreshColumnsOf(owner.owner);
		owner.owner.updateButtonStates();
	}
}
