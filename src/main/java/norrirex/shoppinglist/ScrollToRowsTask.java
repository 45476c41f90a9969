/*
 * Runnable that selects and reveals the last rows of the article table, one row per item, so the
 * items must be the table's final rows.
 */
package norrirex.shoppinglist;

class ScrollToRowsTask implements Runnable
{
    private final IngredientRef[] items;

    private final SupermarketPanel view;


    ScrollToRowsTask(SupermarketPanel view, IngredientRef[] items)
    {
        this.view = view;
        this.items = items;
    }

    public void run()
    {
        view.articleListTable.setRowSelectionInterval(view.articleListModel.getRowCount() -
            items.length, view.articleListModel.getRowCount() - 1);

        // It scrolls to the last row and then the first, so the first new row stays in view. With
        // 10 rows and 3 items it selects rows 7 to 9.
        view.articleListTable.scrollRectToVisible(view.articleListTable.getCellRect(
            view.articleListModel.getRowCount() - 1, 0, true));

        view.articleListTable.scrollRectToVisible(view.articleListTable.getCellRect(
            view.articleListModel.getRowCount() - items.length, 0, true));
    }

}
