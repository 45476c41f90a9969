package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hidden shortcut of the recipe view (menu key + Shift + G): copies the description of the
 * cookbook (title, id, address, thumbnail) to the clipboard.
 */
class DoSomeAction extends AbstractAction {

	private final RecipePanel2 panel;

	DoSomeAction(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.copyCookbookLink();
	}
}
