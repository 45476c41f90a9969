package norrirex.shoppinglist;

/**
 * The item the cookbook menus and the pop-up menu of the navigation tree act on
 * (ActionContext.getCurrentItem): the cookbook or chapter chosen in the navigation tree, the recipe
 * chosen in the recipe list, and the tab they are shown in. The menu bar's state (ArticleItem) is
 * one.
 */
interface CookbookItem {

	/** A recipe is chosen in the recipe list of the recipe tab. */
	public boolean isRecipe();

	/** A cookbook is chosen in the navigation tree. */
	public boolean isCookbook();

	/** A chapter (a category of the open cookbook) is chosen in the navigation tree. */
	public boolean isChapter();

	/** A cookbook or a chapter is chosen. */
	public boolean hasSelection();

	/** One node of the tree is chosen. */
	public boolean isSingleSelection();

	/** The cookbook chosen is the default one ("My Cookbook"), which is neither renamed nor deleted. */
	public boolean isRootSelected();

	/** The open cookbook is locked. */
	public boolean isReadOnly();

	/** The window is free to act on the item (nothing is being edited). */
	public boolean isSelectable();

	/** The recipe is chosen in the recipe list (of the recipe tab). */
	public boolean isInRecipeList();

	/** The recipe tab is shown: its cookbook is what the item is in. */
	public boolean isInCookbook();

	/** The direct access tab is shown: the list of online recipes is what the item is in. */
	public boolean isInList();

	public boolean isEditable();

	/** The main window is locked for an edit. */
	public boolean isLocked();

	/** There is an online account, so another one can be logged in to. */
	public boolean supportsLogin();
}
