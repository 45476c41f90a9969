package norrirex.shoppinglist;

/**
 * The recipe search results in the navigation tree, after the cookbooks, while the recipe list
 * shows a search.
 */
public class SearchResultsItem extends NavigationNode {

	public SearchResultsItem() {
		super(Messages.getString("recipeSearchTitle"), false, FileUtils.loadIcon("search.png"));
	}
}
