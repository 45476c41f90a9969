package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoubleRefreshListener implements ActionListener { 
	private final ActionContext owner;
	DoubleRefreshListener(ActionContext owner) { this.owner=owner; }
	
	/**
	 * Reloads the recipe tab (3) once, and a second time while it edits a recipe.
	 */
	public void actionPerformed(ActionEvent ae) {
		owner.frame.getRecipePane().reload();
		if(owner.frame.getRecipePane().isEditing())
			owner.frame.getRecipePane().reload();
	}
}
