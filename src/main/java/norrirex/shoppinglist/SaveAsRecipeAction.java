/*
 * A recipe action that saves the current recipe as a scaled recipe through the application's
 * recipe view. It is offered only for items that are recipes, scaled and already saved.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class SaveAsRecipeAction extends RecipeAction {

	private final RecipeEditor owner;
	
	public SaveAsRecipeAction(RecipeEditor owner) {
		super(owner, Messages.getString("saveAsScaledRecipeItem"));
		this.owner = owner;
	}
	
	public boolean isSaveAsEnabled(RecipeItem item) {
		return item.isRecipe() && 
		item.isScaled() && item.isSaved();
	}
	
	public void actionPerformed(ActionEvent e) {
		
		owner.application.getRecipeTab().getRecipeView().saveAsScaledRecipe();
		
	}

}
