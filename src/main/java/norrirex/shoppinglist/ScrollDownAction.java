/*
 * Scrolls the dialog's recipe pane down by one unit, using the vertical scrollbar's unit increment
 * for the downward direction (1).
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollBar;

class ScrollDownAction extends AbstractAction {
	private final CookingViewDialog dialog;

	ScrollDownAction(CookingViewDialog dlg) {
		super();
		dialog = dlg;
	}

	public void actionPerformed(ActionEvent e) {
		JScrollBar scrollbar = dialog.recipeScroll.getVerticalScrollBar();
		int inc = scrollbar.getUnitIncrement(1);
		// The scrollbar's model clamps the value, so repeating this at the bottom has no effect.
		scrollbar.setValue(scrollbar.getValue() + inc);
	}
}
