package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clear all button of the shopping list preview: asks, takes everything off the list and shows
 * the preview again.
 */
class ClearListAction extends AbstractAction {
	private final ShoppingListPreviewPanel pane;

	ClearListAction(ShoppingListPreviewPanel pane) {
		super(Messages.getString("clearAllItem"));
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		pane.controller.clearAll();
		if (pane.isPreviewShown())
			pane.refreshPreview();
	}
}
