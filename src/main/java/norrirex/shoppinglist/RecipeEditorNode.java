package norrirex.shoppinglist;

/**
 * Navigation tree entry of the recipe tab: a recipe list by its title (the user object).
 */
public class RecipeEditorNode extends NavigationNode {

	public RecipeEditorNode(String title) {
		super(title, false, FileUtils.loadIcon("cookbookSmall.png"));
	}
}
