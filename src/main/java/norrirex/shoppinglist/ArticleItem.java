package norrirex.shoppinglist;

import javax.swing.tree.TreePath;

/**
 * What the window is showing when a menu of the menu bar opens (MainMenuBar.computeState): the
 * tab (the numbers are MainMenuBar's), whether something is selected or edited, and the licence
 * and account state. The menu items (ListAction) are enabled from it; as the CookbookItem of the
 * cookbook menus it also tells the cookbook or chapter chosen in the navigation tree. The items
 * ask under several names: a recipe is a recipe chosen on the recipe tab, the cookbook the recipe
 * tab, the list the direct access tab, a sublist the sublist tab (2), an item list a list of recipes
 * with ingredients (recipe, direct access or menu tab), editable is "not being edited now", custom
 * is "with an online account", unique is "one recipe selected on the recipe tab", a product is
 * "not expired" and the shopping list view is "not being edited".
 */
public class ArticleItem implements CookbookItem {

	private final MainMenuBar owner;
	private final boolean recipeTabSelected;
	private final boolean selected;
	private final boolean notRegistered;
	private final boolean insideCookbook;
	private final boolean insideTemplate;
	private final boolean insideSupermarketTable;
	private final boolean insideDirectAccess;
	private final boolean insideMenuInfo;
	private final boolean insideEditing;
	private final boolean notExpired;
	private final boolean existsCookbooks;
	private final boolean dbAccess;

	public ArticleItem(MainMenuBar owner, boolean recipeTabSelected, boolean selected,
			boolean notRegistered, boolean insideCookbook, boolean insideTemplate,
			boolean insideSupermarketTable, boolean insideDirectAccess, boolean insideMenuInfo,
			boolean insideEditing, boolean notExpired, boolean existsCookbooks, boolean dbAccess) {
		this.owner = owner;
		this.recipeTabSelected = recipeTabSelected;
		this.selected = selected;
		this.notRegistered = notRegistered;
		this.insideCookbook = insideCookbook;
		this.insideTemplate = insideTemplate;
		this.insideSupermarketTable = insideSupermarketTable;
		this.insideDirectAccess = insideDirectAccess;
		this.insideMenuInfo = insideMenuInfo;
		this.insideEditing = insideEditing;
		this.notExpired = notExpired;
		this.existsCookbooks = existsCookbooks;
		this.dbAccess = dbAccess;
	}

	public boolean isRecipeTabSelected() {
		return recipeTabSelected;
	}

	public boolean isRecipe() {
		return recipeTabSelected && selected;
	}

	public boolean isItemSelected() {
		return selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isNotRegistered() {
		return notRegistered;
	}

	public boolean isNotExpired() {
		return notExpired;
	}

	public boolean isInCookbook() {
		return recipeTabSelected;
	}

	public boolean isSublist() {
		return insideTemplate;
	}

	public boolean isInSublist() {
		return insideTemplate;
	}

	public boolean isSupermarketTable() {
		return insideSupermarketTable;
	}

	public boolean isDirectAccess() {
		return insideDirectAccess;
	}

	public boolean isMenu() {
		return insideMenuInfo;
	}

	public boolean isItemList() {
		return recipeTabSelected || insideDirectAccess || insideMenuInfo;
	}

	public boolean isEditing() {
		return insideEditing;
	}

	public boolean isEditable() {
		return !insideEditing;
	}

	public boolean hasCookbooks() {
		return existsCookbooks;
	}

	public boolean isCustom() {
		return dbAccess;
	}

	public boolean isUnique() {
		return recipeTabSelected && selected;
	}

	public boolean isProduct() {
		return notExpired;
	}

	public boolean isInShoppingListView() {
		return !insideEditing;
	}

	/** The node chosen in the navigation tree, on the recipe tab. */
	private Object selectedNode() {
		TreePath path = ShoppingList.getNavigationTree().getSelectionPath();
		return recipeTabSelected && path != null ? path.getLastPathComponent() : null;
	}

	public boolean isCookbook() {
		return selectedNode() instanceof RecipeNode;
	}

	public boolean isChapter() {
		return selectedNode() instanceof RecipeCategoryNode;
	}

	public boolean hasSelection() {
		return isCookbook() || isChapter();
	}

	public boolean isSingleSelection() {
		return ShoppingList.getNavigationTree().getSelectionCount() == 1;
	}

	public boolean isRootSelected() {
		return isCookbook() && ((RecipeNode) selectedNode()).getCookbookName().equals("");
	}

	public boolean isReadOnly() {
		return owner.getRecipeEditor().getCookbook().isReadOnly();
	}

	public boolean isSelectable() {
		return !insideEditing;
	}

	public boolean isInRecipeList() {
		return isRecipe();
	}

	public boolean isInList() {
		return insideDirectAccess;
	}

	public boolean isLocked() {
		return owner.frame.isLocked();
	}

	public boolean supportsLogin() {
		return ShoppingList.getProperty("DBcontId") != null;
	}
}
