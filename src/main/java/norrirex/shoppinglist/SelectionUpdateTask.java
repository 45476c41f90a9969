/*
 * Runnable that syncs the article table with the row selected in the supermarket table, then
 * refreshes the columns and the button states of the tree panel's view.
 */
package norrirex.shoppinglist;

class SelectionUpdateTask implements Runnable
//===========================================
{
	private final RecipeTreePanel owner;
	
	SelectionUpdateTask(RecipeTreePanel owner)
	//-----------------------------------------
	{
		this.owner = owner;
	}
	
	public void run()
	/********************************************************/
	{
		// Any cell edit in progress is stopped first so it does not hang over while the table
		// below changes.
		owner.getTree().stopCellEditing();
		Aisle aisle = null;
		// -1 means no row is selected; otherwise the lowest selected index picks the aisle, for
		// example rows 2 to 4 selected give aisle 2.
		if (owner.getTree().supermarketTable.getSelectionModel().getMinSelectionIndex() != -1 &&
		owner.getTree().aisleTableModel != null)
		{
			aisle = owner.getTree().aisleTableModel.getAisle(owner.getTree().supermarketTable.getSelectionModel().getMinSelectionIndex());
		}
		// With no selection or no aisle model the article table is cleared by passing a null
		// aisle.
		if (aisle != null)
			owner.getTree().articleTableModel.setArticles(aisle);
		else
			owner.getTree().articleTableModel.setArticles((Aisle) null);

		// Columns are refreshed before the actions are updated.
		SupermarketPanel.refreshColumnsOf( owner.getTree());
		owner.getTree().updateButtonStates();
	}
}
