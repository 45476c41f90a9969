/*
 * A Recipes menu action, enabled only while the recipe tab is selected and an item in it is
 * selected, that hands the work to the recipe editor.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Recipes menu > Nutrition information of the selected recipe.
 */
class NutritionInfoAction extends ListAction {

	private final MainMenuBar menuBar;

	public NutritionInfoAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("nutritionInfoItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().showNutritionInfo();
	}
}
