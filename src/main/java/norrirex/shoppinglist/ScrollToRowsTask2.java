/*
 * Selects the last articles.length rows of the panel's article table, then scrolls to the bottom
 * row and back up to the first selected row, so the whole selection shows when it fits.
 */
package norrirex.shoppinglist;

class ScrollToRowsTask2 implements Runnable {
    private final Article[] articles;
    private final SupermarketPanel panel;

    ScrollToRowsTask2(SupermarketPanel aisleListPanel, Article[] articles) {
        this.panel = aisleListPanel;
        this.articles = articles;
    }
    public void run() {
        // With 10 rows and 3 articles, rows 7 to 9 are selected; the table must hold at least that
        // many rows.
        panel.articleTable.setRowSelectionInterval(panel.articleTableModel.getRowCount() - articles.length, panel.articleTableModel.getRowCount() - 1);
        panel.articleTable.scrollRectToVisible(panel.articleTable.getCellRect(panel.articleTableModel.getRowCount() - 1, 0, true)); // scroll to the bottom
        panel.articleTable.scrollRectToVisible(panel.articleTable.getCellRect(panel.articleTableModel.getRowCount() - articles.length, 0, true)); // scroll up to show selection
    }
}
