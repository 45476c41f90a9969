/*
 * Scrolls the main window's scroll pane down by one unit increment of its vertical scroll bar.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollBar;

class ScrollDownAction2 extends AbstractAction {
	
	private final MainWindow3 owner;
	
	public ScrollDownAction2(MainWindow3 owner) {
		super();
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event) {
		
		JScrollBar scrollBar = MainWindow3.getScrollPane(owner).getVerticalScrollBar();
		// The scroll bar's range model clamps the value, so at the bottom this has no effect.
		scrollBar.setValue(scrollBar.getValue() + scrollBar.getUnitIncrement(1));
	}
}
