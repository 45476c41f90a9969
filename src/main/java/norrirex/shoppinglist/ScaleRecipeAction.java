package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Recipes menu > Scale recipe: the selected recipe is scaled to the number of persons and portion
 * size typed in a portion calculator, and shown at that scale.
 */
class ScaleRecipeAction extends ListAction {

	private final MainMenuBar menuBar;

	public ScaleRecipeAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("scaleRecipeItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected() && !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		RecipePanel2 editor = menuBar.getRecipeEditor();
		Recipe recipe = editor.getSelectedRecipe();
		if (recipe == null)
			return;
		PortionCalculatorPanel calculator = new PortionCalculatorPanel(editor);
		calculator.setRecipes(recipe, null);
		calculator.reset();
		if (JOptionPane.showConfirmDialog(menuBar, calculator, recipe.getTitle(),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
			calculator.calculate();
		// the tabs and the recipe's own calculator show the scale (its Calculate button may have
		// scaled the recipe before a cancel)
		editor.showRecipe();
	}
}
