/*
 * Action listener that clears the selection of the owning CookbookStore's list each time an action
 * fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
	private final CookbookStore owner;

	ClearSelectionListener(CookbookStore owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae){
		owner.list.clearSelection();
	}
}
