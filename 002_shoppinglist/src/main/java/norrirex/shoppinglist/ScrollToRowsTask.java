package norrirex.shoppinglist;

class ScrollToRowsTask implements Runnable
{
    private final ShoppingItem2[] items;

    private final AisleListPanel view;


    ScrollToRowsTask(AisleListPanel view, ShoppingItem2[] items)
    {
        this.view = view;
        this.items = items;
    }

    public void run()
    {
        // Assumes the items are the last model rows: with 10 rows and 3 items, rows 7 to 9 are
        // selected.
        view.table.setRowSelectionInterval(view.model.getRowCount() -
            items.length, view.model.getRowCount() - 1);

        // Scrolls to the last row, then the first new one, so the first stays visible when not all
        // fit.
        view.table.scrollRectToVisible(view.table.getCellRect(
            view.model.getRowCount() - 1, 0, true));

        view.table.scrollRectToVisible(view.table.getCellRect(
            view.model.getRowCount() - items.length, 0, true));
    }

}
