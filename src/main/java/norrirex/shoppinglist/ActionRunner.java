package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Back button of the cooking view (and menu key + Up): shows the previous page of the recipe.
 */
class ActionRunner extends AbstractAction {

	private final CookingViewDialog dialog;

	ActionRunner(CookingViewDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		CookingViewDialog.pageUp(dialog);
	}
}
