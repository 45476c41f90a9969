package norrirex.shoppinglist;

// Referenced classes of package norrirex.shoppinglist:
//            AisleListPanel

class EditCellTask
    implements Runnable
{

    private final int row;
    private final AisleListPanel view;

    EditCellTask(AisleListPanel aislelistpanel, int i)
    {
        super();
        view = aislelistpanel;
        row = i;
    }

    /**
     * Opens the editor on column 0 of the row, then gives the table focus and scrolls that cell
     * fully into view.
     */
    public void run()
    {
        view.table.editCellAt(row, 0);
        view.table.requestFocus();
        view.table.scrollRectToVisible(view.table.getCellRect(row, 0, true));
    }
}
