package norrirex.shoppinglist;

/**
 * Navigation tree entry under the open cookbook: one of its chapters (categories), named by its
 * user object; choosing it shows the chapter's recipes.
 */
public class RecipeCategoryNode extends NavigationNode {

	public RecipeCategoryNode(String category) {
		super(category, false, FileUtils.loadIcon("mainList.png"));
	}
}
