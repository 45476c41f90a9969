/*
 * Recipe action, labelled with the localized viewFavoritesItem text, that shows the owning
 * direct-access panel's favorite recipes when performed.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ViewFavoritesAction extends RecipeAction
{
	private final DirectAccessRecipePanel owner;
	
	public ViewFavoritesAction(DirectAccessRecipePanel owner)
	{
		super(AppInstaller.getLocalizedString("viewFavoritesItem"));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.showFavoriteRecipes();
	}
}
