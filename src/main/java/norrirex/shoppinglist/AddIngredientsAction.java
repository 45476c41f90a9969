package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Adds the checked ingredients of the selected recipe to the shopping list.
 */
class AddIngredientsAction extends RecipeAction {

	private final RecipePanel2 panel;

	AddIngredientsAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("addIngredientsItem"), FileUtils.loadIcon("addItem.png"), AppInstaller.getLocalizedString("addIngredientsTip"));
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addIngredientsToList();
	}
}
