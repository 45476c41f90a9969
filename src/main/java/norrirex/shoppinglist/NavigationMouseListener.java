package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * A click on a node of the navigation tree selects it again even when it is already selected, so
 * that its tab comes back to it (a click beside the rows changes nothing). A right click on a
 * cookbook or a chapter chooses it and opens the menu of what can be done with it.
 */
class NavigationMouseListener extends MouseAdapter {
	private final NavigationTree tree;

	NavigationMouseListener(NavigationTree tree) {
		this.tree = tree;
	}

	public void mousePressed(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null && path.equals(tree.getSelectionPath()) && tree.isEnabled()) {
			tree.clearSelection();
			tree.setSelectionPath(path);
		}
		showCookbookItemMenu(e, path);
	}

	public void mouseReleased(MouseEvent e) {
		showCookbookItemMenu(e, tree.getPathForLocation(e.getX(), e.getY()));
	}

	private void showCookbookItemMenu(MouseEvent e, TreePath path) {
		if (!e.isPopupTrigger() || path == null || !tree.isEnabled()
				|| !(path.getLastPathComponent() instanceof RecipeNode || path.getLastPathComponent() instanceof RecipeCategoryNode))
			return;
		if (!path.equals(tree.getSelectionPath()))
			tree.setSelectionPath(path);
		// the Cookbook menu hands its items the cookbook or chapter chosen
		MainMenuBar menuBar = (MainMenuBar) ShoppingList.getMainFrame().getJMenuBar();
		((DynamicMenu) menuBar.menus[2]).onRefresh();
		menuBar.cookbookItemMenu.show(tree, e.getX(), e.getY());
	}
}
