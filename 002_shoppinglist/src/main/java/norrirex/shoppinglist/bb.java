package norrirex.shoppinglist;

/**
 * The cookbook that the program opens. RecipeIndex tells the recipe listeners of the changes of
 * an index only when the index is of exactly this class, which it looks up by this name.
 */
public class bb extends Cookbook {

	protected bb(Template profile) {
		super(profile);
	}
}
