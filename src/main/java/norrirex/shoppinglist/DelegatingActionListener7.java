/*
 * Action listener that asks the SupermarketPanel given at construction to refresh its tables on
 * any action event, ignoring the event's contents.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener7
implements ActionListener {
    private final SupermarketPanel target;

    DelegatingActionListener7(SupermarketPanel aisleListPanel) {
        this.target = aisleListPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.target.refreshTables();
    }
}
