package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Recipes menu > Recipe cost: the costing of the selected recipe at the scale shown: the cost of
 * its ingredients and labor, the margin, and the selling price of a portion.
 */
class RecipeCostAction extends ListAction {

	private final MainMenuBar menuBar;

	public RecipeCostAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("recipeCostItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected();
	}

	public void actionPerformed(ActionEvent e) {
		Recipe recipe = menuBar.getRecipeEditor().getSelectedRecipe();
		if (recipe == null)
			return;
		NumberFormat currency = ShoppingList.getCurrencyFormat();
		recipe.updateCost();
		double factor = recipe.getScaleFactor();
		double food = recipe.getCost() * factor;
		double labor = recipe.computeTotalLabor() * factor;
		String portionPrice;
		try {
			portionPrice = currency.format(recipe.getCostPerPortion());
		} catch (ParseException ex) {
			// a recipe without persons (a yield) has no portion
			portionPrice = "";
		}
		String[] prompts = { "recipeFoodCostPrompt", "recipeLaborCostPrompt", "recipeTotalCostPrompt",
				"recipeMarginPrompt", "recipePortionPricePrompt" };
		String[] values = { currency.format(food), currency.format(labor), currency.format(food + labor),
				NumberFormat.getPercentInstance().format(recipe.getEffectiveMargin()), portionPrice };
		GridBagHelper panel = new GridBagHelper();
		for (int i = 0; i < prompts.length; i++) {
			panel.addComponent(new JLabel(AppInstaller.getLocalizedString(prompts[i])), 0, i, 1, 1, 5, 5, 0.0, 0.0,
					GridBagConstraints.NONE, GridBagConstraints.WEST);
			panel.addComponent(new JLabel(values[i]), 1, i, 1, 1, 5, 5, 1.0, 0.0,
					GridBagConstraints.NONE, GridBagConstraints.EAST);
		}
		JOptionPane.showMessageDialog(menuBar, panel, recipe.getTitleWithPersons() + " - "
				+ AppInstaller.getLocalizedString("recipeCostTitle"), JOptionPane.PLAIN_MESSAGE);
	}
}
