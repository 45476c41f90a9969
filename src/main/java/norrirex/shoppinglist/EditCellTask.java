/*
 * Runnable that starts editing column 0 of the given row in the panel's supermarket table, gives
 * the table focus and scrolls that cell into view.
 */
package norrirex.shoppinglist;

// Referenced classes of package norrirex.shoppinglist:
//            AisleListPanel

class EditCellTask
    implements Runnable
{

    private final int row;
    private final SupermarketPanel view;

    EditCellTask(SupermarketPanel aislelistpanel, int i)
    {
        super();
        view = aislelistpanel;
        row = i;
    }

    public void run()
    {
        view.supermarketTable.editCellAt(row, 0);
        view.supermarketTable.requestFocus();
        // Passing true to getCellRect includes the cell spacing in the rectangle that is scrolled
        // to.
        view.supermarketTable.scrollRectToVisible(view.supermarketTable.getCellRect(row, 0, true));
    }
}
