/*
 * Menu item whose action depends on the target: list items trigger downloadIndex on the
 * direct-access panel, and cookbook items trigger deleteRecipes on the recipe list view.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ResetIndexAction extends TargetMenuItem {
	private final ActionContext actionContext;

	public ResetIndexAction(ActionContext actionContext) {
		super(actionContext, Messages.getString("resetIndexItem"));
		this.actionContext = actionContext;
	}

	public boolean isApplicable(CookbookItem target) {
		// Cookbook items always qualify; list items only when editable and not locked.
		return target.isInCookbook() || (target.isInList() && target.isEditable() && !target.isLocked());
	}

	public void actionPerformed(ActionEvent evt) {
		// List membership is tested first, so an item that is in both runs downloadIndex.
		if(target.isInList())
			actionContext.frame.getDirectAccessPane().getPanel().downloadIndex();
		else if(target.isInCookbook())
			actionContext.frame.getRecipePane().getListView().deleteRecipes();
	}
}
