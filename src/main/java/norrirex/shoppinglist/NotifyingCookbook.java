package norrirex.shoppinglist;

/**
 * The cookbook that the program opens. RecipeIndex tells the recipe listeners of the changes of
 * an index only when the index is of exactly this class, which it looks up by this name.
 */
public class NotifyingCookbook extends Cookbook {

	protected NotifyingCookbook(Template profile) {
		super(profile);
	}
}
