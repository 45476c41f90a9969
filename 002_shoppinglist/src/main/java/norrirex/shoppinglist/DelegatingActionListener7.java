package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener7
implements ActionListener {
    private final AisleListPanel target;

    DelegatingActionListener7(AisleListPanel aisleListPanel) {
        this.target = aisleListPanel;
    }

    /**
     * Any action event, whatever its source or command, refreshes the aisle list.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        this.target.refreshList();
    }
}
