package norrirex.shoppinglist;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the store of a RecipeBrowserPanel has loaded its categories again, the category box shows
 * them, keeping the category that was selected (by its name) when it is still there.
 */
class ChangeHandler implements ChangeListener {
	private final RecipeBrowserPanel owner;

	ChangeHandler(RecipeBrowserPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		IndexChangeListener.showCategories(RecipeBrowserPanel.getStore(owner).getCategoryList(), RecipeBrowserPanel.getCategoryBox(owner));
	}
}
