package norrirex.shoppinglist;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Recipes added to or removed from the cookbook: when the list has no selection left, the tabs
 * show the cookbook page; the actions follow in either case.
 */
class CookbookContentsListener implements ListDataListener {

	private final RecipePanel2 panel;

	CookbookContentsListener(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void intervalAdded(ListDataEvent e) {
		changed();
	}

	public void intervalRemoved(ListDataEvent e) {
		changed();
	}

	public void contentsChanged(ListDataEvent e) {
		changed();
	}

	private void changed() {
		if (!panel.hasSelection())
			panel.refreshAfterChange();
		else
			panel.updateActionStates();
	}
}
