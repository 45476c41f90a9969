package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import norrirex.shoppinglist.index.CookbookIndexManager;

/**
 * Hidden shortcut of the recipe view (menu key + Shift + 5): switches the tracing of the recipe
 * index tasks on or off.
 */
class TraceIndexingAction extends AbstractAction {

	private final RecipePanel2 panel;

	TraceIndexingAction(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		CookbookIndexManager.toggleTracing(true);
	}
}
