package norrirex.shoppinglist;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * The nutrition tab of the recipe view: the nutrition table of the recipe, at its scale, as the
 * recipe writes it in HTML (Recipe.translateText).
 */
public class NutritionTabPanel extends JScrollPane {

	private Recipe recipe = null;
	private final JEditorPane view = new JEditorPane();

	public NutritionTabPanel() {
		view.setContentType("text/html");
		view.setEditable(false);
		setViewportView(view);
	}

	public void setRecipe(Recipe recipe, boolean editable) {
		this.recipe = recipe;
		refresh();
	}

	public void refresh() {
		if (recipe == null) {
			view.setText("");
			return;
		}
		if (!recipe.isInMemory()) {
			recipe.loadFromFile(true);
		}
		view.setText("<html><body>" + recipe.translateText(2, "\r\n") + "</body></html>");
		view.setCaretPosition(0);
	}

	public void clear() {
		recipe = null;
		refresh();
	}
}
