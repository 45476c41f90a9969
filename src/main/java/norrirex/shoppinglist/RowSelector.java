/*
 * A Runnable that selects one row of the supermarket panel's article table and scrolls that row
 * into view, so the selection can be queued to run later.
 */
package norrirex.shoppinglist;

class RowSelector implements Runnable
{
	private final int row;
	private final SupermarketPanel table;

	RowSelector(SupermarketPanel panel, int rowIndex)
	{
		table = panel;
		row = rowIndex;
	}
	public void run()
	{
		table.articleListTable.setRowSelectionInterval(row, row);
		table.articleListTable.scrollRectToVisible(table.articleListTable.getCellRect(row, 0, true));
	}
}
