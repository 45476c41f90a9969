package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The down arrow on the component of a row: the navigator moves down from that row.
 */
class IndexedAction2 extends AbstractAction {
	private final ComponentNavigator navigator;
	private final int index;

	IndexedAction2(ComponentNavigator navigator, int index) {
		this.navigator = navigator;
		this.index = index;
	}

	public void actionPerformed(ActionEvent e) {
		navigator.notifyDown(index);
	}
}
