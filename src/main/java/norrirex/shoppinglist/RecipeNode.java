package norrirex.shoppinglist;

/**
 * A cookbook in the navigation tree, under the recipe manager's node; the empty name stands for
 * the default cookbook.
 */
public class RecipeNode extends NavigationNode {

	private final String cookbookName;

	public RecipeNode(String cookbookName) {
		super(cookbookName.equals("") ? Messages.getString("defaultCookbookItem") : cookbookName, false,
				FileUtils.loadIcon("cookbookSmall.png"));
		this.cookbookName = cookbookName;
	}

	public String getCookbookName() {
		return cookbookName;
	}
}
