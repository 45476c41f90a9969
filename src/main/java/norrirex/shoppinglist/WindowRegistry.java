package norrirex.shoppinglist;

/**
 * The main window's view of its tabs (views) and of the other windows the program has open, as
 * the Window and Edit menus, the panes and the Mac handler see it. The main tabbed pane is the
 * one implementation.
 */
public interface WindowRegistry {

	/** The recipe windows open besides the main window, listed in the Window menu. */
	public static final OpenWindows openWindows = new OpenWindows();

	/** The same list, as the recipe windows register themselves in it. */
	public static final OpenWindows instance = openWindows;

	/** Told when the main window is locked for an edit and when it is free again. */
	public static final BusyListeners stateNotifier = new BusyListeners();

	/** The names of the views by view id (the tab index), as the tabs are titled. */
	public static final String[] viewNames = {
		AppInstaller.getLocalizedString("inventoryTabTitle"),
		AppInstaller.getLocalizedString("shoppingListTabTitle"),
		AppInstaller.getLocalizedString("sublistManagerTabTitle"),
		AppInstaller.getLocalizedString("recipeManagerTabTitle"),
		AppInstaller.getLocalizedString("directAccessTabTitle"),
		AppInstaller.getLocalizedString("menuTabTitle"),
		AppInstaller.getLocalizedString("supermarketTabTitle"),
		AppInstaller.getLocalizedString("browserTabTitle")
	};

	/** The number of views the Window menu lists. */
	public int getViewCount();

	/** The view id of the view at a position of the Window menu. */
	public int getViewId(int position);

	/** The position of a view in the Window menu, -1 if it is not listed. */
	public int getPosition(int viewId);

	/** Shows the view with the given id, as chosen in the Window menu. */
	public void selectItem(int viewId);

	public void showTab(int tabIndex);

	/** The recipe tab, whose list view holds the open cookbook. */
	public RecipeScrollPane getRecipePane();

	/** True while the main window is locked for an edit. */
	public boolean isInactive();

	/** True while a pane edits (a recipe, a sublist...): no file may be opened then. */
	public boolean isEditing();

	/** The menus follow the state of the panes. */
	public void updateActions();

	/** Asks each pane whether the program may quit; saves the settings when it may. */
	public boolean confirmQuit();

	/** The main window's state (normal, iconified...), as JFrame.setExtendedState takes it. */
	public void setFrameState(int state);

	public void editorShown();

	public void editorHidden();

	public void recipePaneHidden();
}
