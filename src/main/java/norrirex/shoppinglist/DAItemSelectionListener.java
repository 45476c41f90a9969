package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stores the selected recipe, and loads it.
 */
class DAItemSelectionListener implements ListSelectionListener {

	// Enclosing RecipeBrowserPanel
	private final RecipeBrowserPanel	owner;

	/**
	 * Constructor only asks for the enclosing panel.
	 */
	DAItemSelectionListener (RecipeBrowserPanel owner) 
	{

		super ();

		this.owner				= owner;

	}

	/**
	 * When a recipe is selected, store it and load it.
	 * If nothing is selected, clear the UI by calling clearSelection ().
	 */
	public void valueChanged (ListSelectionEvent e) {

		// check to see if anything is selected first
		if (RecipeBrowserPanel.getRecipeList (owner).isSelectionEmpty ()) {

			owner.clearSelection ();

		}

		else {

			// The cast requires the selected list element to be an EmptyItem.
			owner.selectedRecipe = (EmptyItem) RecipeBrowserPanel.getRecipeList (owner).getSelectedItem ();

			// The list scrolls to the selection only when exactly one item is selected.
			if (RecipeBrowserPanel.getRecipeList (owner).getSelectedIndices ().length == 1) {

				// a single selection is made and the value should be made visible in the list
				RecipeBrowserPanel.getRecipeList (owner).ensureIndexIsVisible 
				(RecipeBrowserPanel.getRecipeList (owner).getSelectedIndex ());

			}

			// selectedRecipe is stored before loadRecipe runs.
			owner.loadRecipe ();

		}

	}

}
