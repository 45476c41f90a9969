package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Direct Access action that adds the checked ingredients of the online recipe to the shopping
 * list.
 */
class DAAddIngredientsAction extends RecipeAction {

	private final DirectAccessRecipePanel panel;

	DAAddIngredientsAction(DirectAccessRecipePanel panel) {
		super(AppInstaller.getLocalizedString("addIngredientsItem"), FileUtils.loadIcon("addItem.png"), AppInstaller.getLocalizedString("addIngredientsTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addIngredientsToList();
	}
}
