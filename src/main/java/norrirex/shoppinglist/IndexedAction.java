/*
 * Swing action bound to one fixed index: when fired, it asks its ItemModel to select that index.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class IndexedAction extends AbstractAction {
    private final ItemModel target;
    private final int index;

    IndexedAction(ItemModel target, int i) {
        this.target = target;
        this.index = i;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.target.selectIndex(this.index);
    }
}
