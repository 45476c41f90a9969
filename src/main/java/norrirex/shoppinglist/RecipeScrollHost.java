package norrirex.shoppinglist;

import javax.swing.JViewport;

/**
 * The scroll pane that shows a RecipeBrowserPanel: the panel takes the size of its viewport, and
 * it follows the enabled state of the panel's buttons.
 */
public interface RecipeScrollHost {

	public JViewport getViewport();

	public void setEnabled(boolean enabled);
}
