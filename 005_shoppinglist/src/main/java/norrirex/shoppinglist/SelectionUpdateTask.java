package norrirex.shoppinglist;

/**
 * Brings the aisle view and columns in line with the current table selection.
 */
class SelectionUpdateTask implements Runnable
//===========================================
{
	private final RecipePanel owner;
	
	SelectionUpdateTask(RecipePanel owner)
	//-----------------------------------------
	{
		this.owner = owner;
	}
	
	public void run()
	/********************************************************/
	{
		// Any open cell edit is cancelled before the shown aisle changes.
		RecipePanel.getListPanel(owner).cancelEditing();
		Aisle aisle = null;
		// An index of -1 means no row is selected. Without aisles nothing can be looked up, and
		// the view is cleared.
		if (RecipePanel.getListPanel(owner).table.getSelectionModel().getMinSelectionIndex() != -1 &&
		RecipePanel.getListPanel(owner).aisles != null)
		{
			aisle = RecipePanel.getListPanel(owner).aisles.getAisle(RecipePanel.getListPanel(owner).table.getSelectionModel().getMinSelectionIndex());
		}
		if (aisle != null)
			RecipePanel.getListPanel(owner).aisleView.setAisle(aisle);
		else
			RecipePanel.getListPanel(owner).aisleView.setAisle((Aisle) null);

		// Columns are refreshed before sorting is turned back on.
		SupermarketPanel.refreshColumnsOf( RecipePanel.getListPanel(owner));
		RecipePanel.getListPanel(owner).enableSorting();
	}
}
