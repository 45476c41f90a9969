package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollBar;

/**
 * Up arrow in the cooking view: scrolls the recipe up by one unit.
 */
class ScrollUpAction extends AbstractAction {

	private final CookingViewDialog dialog;

	ScrollUpAction(CookingViewDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		JScrollBar scrollbar = dialog.recipeScroll.getVerticalScrollBar();
		scrollbar.setValue(scrollbar.getValue() - scrollbar.getUnitIncrement(-1));
	}
}
