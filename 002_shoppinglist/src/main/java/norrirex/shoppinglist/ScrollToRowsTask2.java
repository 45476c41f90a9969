package norrirex.shoppinglist;

class ScrollToRowsTask2 implements Runnable {
    private final Article[] articles;
    private final AisleListPanel panel;

    ScrollToRowsTask2(AisleListPanel aisleListPanel, Article[] articles) {
        this.panel = aisleListPanel;
        this.articles = articles;
    }
    /**
     * Selects the last articles.length rows, which assumes they are the most recently added.
     * Scrolling to the bottom first and then to the first selected row leaves the top of the
     * selection in view.
     */
    public void run() {
        panel.table.setRowSelectionInterval(panel.tableModel.getRowCount() - articles.length, panel.tableModel.getRowCount() - 1);
        panel.table.scrollRectToVisible(panel.table.getCellRect(panel.tableModel.getRowCount() - 1, 0, true)); // scroll to the bottom
        panel.table.scrollRectToVisible(panel.table.getCellRect(panel.tableModel.getRowCount() - articles.length, 0, true)); // scroll up to show selection
    }
}
