/*
 * Scroll pane that holds a ListPanel and a WindowRegistry. refresh and setNode forward to the
 * ListPanel, the getters expose both, and configureView does nothing here.
 */
package norrirex.shoppinglist;

import javax.swing.JScrollPane;

public class ContentScrollPane extends JScrollPane {
    private ListPanel treeView;
    private WindowRegistry listView;

    protected void configureView(boolean isListView, boolean groupByCategories, boolean sortItems) {
    }

    public void refresh() {
        treeView.refresh();
    }

    public void setNode(AppContext node) {
        treeView.setNode(node);
    }

    public WindowRegistry getListView() {
        return listView;
    }

    public ListPanel getTreeView() {
        return treeView;
    }
}
