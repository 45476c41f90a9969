package norrirex.shoppinglist;

/**
 * Navigation tree entry under the open cookbook that shows all its recipes again (the category ""
 * of the category list).
 */
public class AllRecipesNode extends NavigationNode {

	public AllRecipesNode() {
		super(Messages.getString("allCategories"), false, FileUtils.loadIcon("showAll.png"));
	}
}
