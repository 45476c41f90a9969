package norrirex.shoppinglist;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * RestrictedTransferHandler: refuses imports unless nothing is selected
 * in the cookbook tree or the selected node is a RecipeNode.
 */
class RestrictedTransferHandler extends CompositeTransferHandler {

	// Enclosing class
	private final NavigationTree	owner;

	RestrictedTransferHandler (NavigationTree owner, ItemTransferHandler[] imports)
	{
		super (imports);
		this.owner				= owner;
	}

	public boolean importData (JComponent comp, Transferable t) {

		// The selection is read from the cookbook tree held by ShoppingList, not from owner.
		TreePath path = 
				ShoppingList.getNavigationTree ().getSelectionPath ();

		// No selection (a null path) also allows the import.
		if (path != null && 
				!(path.getLastPathComponent () instanceof RecipeNode)) {

			return false;

		}

		return super.importData (comp, t);

	}

}
