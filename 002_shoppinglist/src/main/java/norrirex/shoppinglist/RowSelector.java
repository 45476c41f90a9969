package norrirex.shoppinglist;

/**
 * A Runnable, so the selection and scroll can be queued on the Swing event thread.
 */
class RowSelector implements Runnable
{
	private final int row;
	private final AisleListPanel table;

	RowSelector(AisleListPanel panel, int rowIndex)
	{
		table = panel;
		row = rowIndex;
	}
	public void run()
	{
		table.listTable.setRowSelectionInterval(row, row);
		table.listTable.scrollRectToVisible(table.listTable.getCellRect(row, 0, true));
	}
}
