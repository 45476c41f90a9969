package norrirex.shoppinglist;

import java.awt.CardLayout;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Container of the panes (tabs) of the main window. Only one pane is shown
 * at a time.
 */

public class MainTabbedPane extends JPanel implements MainView, WindowRegistry {

	/**
	 * Tab titles
	 */
	public static final String[] tabTitles = { 
		AppInstaller.getLocalizedString("inventoryTabTitle"),
		AppInstaller.getLocalizedString("shoppingListTabTitle"), 
		AppInstaller.getLocalizedString("sublistManagerTabTitle"),
		AppInstaller.getLocalizedString("recipeManagerTabTitle"), 
		AppInstaller.getLocalizedString("directAccessTabTitle"), 
		AppInstaller.getLocalizedString("menuTabTitle"), 
		AppInstaller.getLocalizedString("supermarketTabTitle"),
		AppInstaller.getLocalizedString("browserTabTitle") 
		};

	/**
	 * Array of card index for each tab index, -1 for tabs without a card.
	 */
	private int[] tabCardIndexes = new int[tabTitles.length];

	/**
	 * Number of components added
	 */
	private int tabCount;

	/**
	 * Card layout showing one tab at a time
	 */
	private CardLayout cardLayout;

	/**
	 * Array of notification flags for each tab
	 */
	boolean[] tabStale = new boolean[tabTitles.length];

	/**
	 * List of BusyListeners to notify before beginning and after finishing
	 * a lengthy or potentially complicated task.
	 */
	protected final static BusyListeners busyListeners = stateNotifier;

	/**
	 * Internal reference to the application
	 */
	private ShoppingList shoppingList;

	/**
	 * Internal reference to the inventory tab's Template Pane
	 */
	private TemplatePane templatePane = null;

	/**
	 * Internal reference to the shopping list tab's ShoppingListPanel,
	 * i.e., the wrapper which contains the table and buttons
	 */
	private static ShoppingListPanel database = null;

	/**
	 * Internal reference to the shopping list tab.
	 */
	private static ShoppingListCardPanel shoppingListPane = null;

	/**
	 * Internal reference to the sublist index
	 */
	private SublistPane sublistPane;

	/**
	 * Internal reference to the recipe index and editor
	 */
	private RecipeScrollPane recipePane;

	/**
	 * Internal reference to the direct access recipe editor
	 */
	private DARecipeScrollPane directAccessPane;

	/**
	 * Internal reference to the menu index and editor
	 */
	private MenuPane menuPane = null;
	
	/**
	 * Internal reference to the supermarket list and running total
	 */
	private RecipeTreePanel supermarketPane;

	/**
	 * Main window's currently selected tab index
	 */
	private int selectedTab = -1;

	/**
	 * Internal reference to the browser tab
	 */
	private MainWindow3 browserPane;
	
	/**
	 * Flag to determine if activities are allowed
	 */
	private boolean suspended = false;

	/**
	 * Index of the tab that was loaded last.
	 */
	int lastLoadedTab = -1;
	
	/**
	 * Main window's Show window menu item action.
	 */
	Action windowAction = null;

	boolean windowActionEnabled = false;

	/**
	 * Builds the card layout, then the tabs, then the reset shortcut. Tab 0 never gets a
	 * card, so templatePane stays null unless set elsewhere.
	 */
	public MainTabbedPane(ShoppingList parent) {
		// Every tab starts without a card (-1). Only the tabs listed in initTabs get a card index,
		// so getCardForTab returns -1 for tab 0.
		Arrays.fill(tabCardIndexes, -1);
		Arrays.fill(tabStale, false);
		tabCount = 0;
		cardLayout = new CardLayout();
		// The layout must be set before initTabs adds the panes. CardLayout records each card name
		// only when the component is added while it is already the layout.
		setLayout(cardLayout);
		setBackground(ShoppingList.getBackgroundColor());
		setOpaque(true);
		shoppingList = parent;
		initTabs();
		registerResetShortcut();
		// register handler for quit command on Macs
		if (System.getProperty("mrj.version") != null) {
			// The "mrj.version" system property is present only on the Mac Java runtime, so the
			// quit handler is registered only there.
			new MacApplicationHandler(this);
		}
	}
	
	/**
	 * Return an array of tab titles which are editable, for list-based interfaces.
	 * Add new editable tabs to this list.
	 * 
	 * @return
	 * 		Tab title array.
	 */
	public static String[] getTabTitles() {
		// Must stay in the same order as getTabIds, element for element. Tab 0 is left
		// out. Example: getTabTitles()[4] is tabTitles[5] and pairs with getTabIds()[4], which is
		// 5.
		return new String[] { 
				tabTitles[1],
				tabTitles[2], 
				tabTitles[3], 
				tabTitles[4], 
				tabTitles[5],
				tabTitles[6],
				tabTitles[7] 
				};
	}
	
	/**
	 * Return an array of tab indexes which are editable, for list-based interfaces.
	 * Add new editable tabs to this list.
	 * 
	 * @return
	 * 		Tab index array.
	 */
	public static int[] getTabIds() {
		// Same order as getTabTitles; keep both lists in step.
		return new int[] { 
				1, 
				2, 
				3, 
				4, 
				5, 
				6,  
				7 
				};
	}

	private void initTabs() {
		tabCount = 0;
		// Card indexes follow the order of the addTab calls below: tab 1 is card 0, tab 2 card 1,
		// tab 3 card 2, tab 4 card 3, tab 5 card 4, tab 6 card 5 and tab 7 card 6. Reordering one list without
		// the other breaks getTabForCard.
		tabCardIndexes[1] = tabCount++;
		tabCardIndexes[2] = tabCount++;
		tabCardIndexes[3] = tabCount++;
		tabCardIndexes[4] = tabCount++;
		tabCardIndexes[5] = tabCount++;
		tabCardIndexes[6] = tabCount++;
		tabCardIndexes[7] = tabCount++;
		
		// The database panel is created first because every other pane is given its shopping list.
		// It is a static field, so a second MainTabbedPane would replace the one the first
		// instance uses.
		database = new ShoppingListPanel(this);
		database.addRefreshListener(this);
		shoppingListPane = new ShoppingListCardPanel(database);
		sublistPane = new SublistPane(this, database.getShoppingList());
		recipePane = new RecipeScrollPane(this, database.getShoppingList());
		directAccessPane = new DARecipeScrollPane(this, database.getShoppingList());
		menuPane = new MenuPane(database.getShoppingList());
		supermarketPane = new RecipeTreePanel(this, database.getShoppingList());
		browserPane = new MainWindow3(this);

		// Each card is named by its tab title, and showTab looks it up by that same title.
		addTab(tabTitles[1], shoppingListPane);
		addTab(tabTitles[2], sublistPane);
		addTab(tabTitles[3], recipePane);
		addTab(tabTitles[4], directAccessPane);
		addTab(tabTitles[5], menuPane);
		addTab(tabTitles[6], supermarketPane);
		addTab(tabTitles[7], browserPane);
		// react to selections in the navigation tree
		ShoppingList.getNavigationTree().addTreeSelectionListener(new TreeSelectionHandler(this));
	}

	public ShoppingListCardPanel getShoppingListPane() {
		return shoppingListPane;
	}

	/**
	 * Adds a component as a card under the given name.
	 * 
	 * @param name 
	 * 		String card name for tab
	 * @param c 
	 *      Component to show in tab
	 */
	private void addTab(String name, JComponent c) {
		add(c, name);
	}

	/**
	 * Check if one of the starting tabs needs to be opened.
	 */
	public void restoreStartTab() {
		// A missing or non-numeric preference throws NumberFormatException out of this method.
		// Both 0 and 1 open the shopping list tab. Any other value leaves no tab shown and
		// selectedTab at -1.
		switch (Integer.parseInt(ShoppingList.getProperty("startTabIndex"))) {
		case 0:
		case 1: // shopping list tab
			selectFirstTabNode(1);
			activateInventoryTab();
			lastLoadedTab = 1;
			showTab(1);
			break;
		case 2: // sublist tab
			selectFirstTabNode(2);
			activateSublistTab();
			lastLoadedTab = 2;
			showTab(2);
			break;
		case 3: // recipe editing tab
			selectFirstTabNode(3);
			activateRecipeTab();
			lastLoadedTab = 3;
			showTab(3);
			break;
		case 4: // direct access tab
			selectFirstTabNode(4);
			activateDirectAccessTab();
			lastLoadedTab = 4;
			showTab(4);
			break;
		case 5: // menu manager tab
			selectFirstTabNode(5);
			activateMenuTab();
			lastLoadedTab = 5;
			showTab(5);
			break;
		case 6: // supermarket tab
			selectFirstTabNode(6);
			activateSupermarketTab();
			lastLoadedTab = 6;
			showTab(6);
			break;
		case 7: // browser tab
			selectFirstTabNode(7);
			activateBrowserTab();
			lastLoadedTab = 7;
			showTab(7);
			break;
		default:
			break;
		}
	}
	/**
	 * Add the Reset preferences command, which is normally hidden and not available in menus.
	 */
	private void registerResetShortcut() {
		// The menu shortcut mask plus Shift gives Ctrl+Shift+K on most platforms and Cmd+Shift+K
		// on the Mac.
		KeyStroke resetShortcut = KeyStroke.getKeyStroke(KeyEvent.VK_K, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
				+ InputEvent.SHIFT_MASK);
		// WHEN_IN_FOCUSED_WINDOW lets the shortcut fire whichever child of the window has the
		// focus.
		InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(resetShortcut, "resetPreferences");
		getActionMap().put("resetPreferences", new ResetPreferencesAction(this));
	}

	/**
	 * Clears the list in the database panel, then refreshes the shopping
	 * list tab.
	 */
	public void refreshAll() {
		// The list is cleared before the refresh so the preview shows the emptied list.
		database.confirmClearList();
		refreshShoppingListTab();
	}

	/**
	 * Refresh the shopping list preview if it is selected in the navigation tree.
	 */
	protected void refreshShoppingListTab() {
		TreePath path = ShoppingList.getNavigationTree().getSelectionPath();
		// Nothing is redrawn unless the preview node is the selected tree node.
		if (path != null && path.getLastPathComponent() instanceof PreviewNode) {
			shoppingListPane.refreshPreview();
		}
	}

	/**
	 * Handle items changing. If the current tab is the shopping list pane,
	 * refresh it. Other tabs are unaffected. 
	 */
	protected void saveAndRefresh() {
		// The modified flag is set whatever tab is selected; only the shopping list tab is redrawn
		// now.
		database.setModified(true);
		switch (getSelectedTab()) {
		case 1:
			refreshShoppingListTab();
			break;
		default:
			break;
		}
	}

	/**
	 * When a tab is selected, set the window title as appropriate.
	 */
	protected void updateWindowTitle() {
		int tab = getSelectedTab();
		// Tabs 1 and -1, and any tab not listed, fall through to the database panel's own title.
		if (tab == 0) {
				getShoppingList().setTitle(templatePane.getWindowTitle());
		}
		else if (tab == 2) {
			getShoppingList().setTitle(ShoppingList.appName + " - " + AppInstaller.getLocalizedString("sublistManagerTitle"));
		}
		else if (tab == 3) {
			getShoppingList().setTitle(recipePane.getTitle());
		}
		else if (tab == 4) {
			getShoppingList().setTitle(ShoppingList.appName + " - " + AppInstaller.getLocalizedString("directAccessTitle"));
		}
		else if (tab == 5) {
			getShoppingList().setTitle(menuPane.getWindowTitle());
		}
		else if (tab == 6) {
			getShoppingList().setTitle(supermarketPane.getSupermarketName());
		}
		else if (tab == 7) {
			getShoppingList().setTitle(ShoppingList.appName + " - " + AppInstaller.getLocalizedString("browserManagerTitle"));
		}
		else {
			database.updateTitle();
		}
		// Runs after every branch, so the title change is applied whichever tab set it.
		ShoppingList.refreshTitle();
	}

	/**
	 * Notify all tabs that their data has changed. The recipe tab and the
	 * currently selected tab are reloaded immediately, the others upon
	 * next selection.
	 */
	public void refreshAllTabs() {
		database.setModified(true);
		// First every tab is marked stale, then the flag is cleared for each pane reloaded right
		// here. The recipe pane is always reloaded, whatever tab is selected. The others reload on
		// their next activation.
		Arrays.fill(tabStale, true);
		recipePane.showContent(database.getShoppingList());
		tabStale[3] = false;
		switch (getSelectedTab()) {
		case 0:
			templatePane.load(database.getShoppingList());
			tabStale[0] = false;
			break;
		case 1:
			refreshShoppingListTab();
			break;
		case 2:
			sublistPane.load(database.getShoppingList());
			tabStale[2] = false;
			break;
		case 4:
			directAccessPane.setRecipe(database.getShoppingList());
			tabStale[4] = false;
			break;
		case 5:
			menuPane.load(database.getShoppingList());
			tabStale[5] = false;
			break;
		case 6:
			supermarketPane.setSupermarket(database.getShoppingList());
			tabStale[6] = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Refresh the shopping list pane if it is the selected tab.
	 */
	public void refreshIfShoppingList() {
		if (getSelectedTab() == 1) {
			refreshShoppingListTab();
		} 
	}

	/**
	 * Perform actions after the inventory tab has been selected
	 */
	void refreshTemplates() {
		updateWindowTitle();
		// Reloads only when refreshAllTabs marked the pane stale since the last load. The refresh
		// below runs on every selection.
		if (tabStale[0]) {
			templatePane.load(database.getShoppingList());
			tabStale[0] = false;
		}
		templatePane.refresh();
	}

	/**
	 * Perform actions after the shopping list tab has been selected
	 */
	void activateInventoryTab() {
		updateWindowTitle();
		// Called for tab 1, the shopping list tab.
		database.restoreSelection();
	}
	
	/**
	 * Perform actions after the sublist tab has been selected
	 */
	void activateSublistTab() {
		updateWindowTitle();
		if (tabStale[2]) {
			sublistPane.load(database.getShoppingList());
			tabStale[2] = false;
		}
		sublistPane.refresh();
	}

	/**
	 * Perform actions after the recipe tab has been selected
	 */
	void activateRecipeTab() {
		updateWindowTitle();
		if (tabStale[3]) {
			recipePane.showContent(database.getShoppingList());
			tabStale[3] = false;
		}
		recipePane.reload();
	}

	/**
	 * Perform actions after the direct access recipe tab has been selected
	 */
	void activateDirectAccessTab() {
		updateWindowTitle();
		if (tabStale[4]) {
			directAccessPane.setRecipe(database.getShoppingList());
			tabStale[4] = false;
		}
		directAccessPane.refresh();
	}

	/**
	 * Perform actions after the menu tab has been selected
	 */
	void activateMenuTab() {
		updateWindowTitle();
		if (tabStale[5]) {
			menuPane.load(database.getShoppingList());
			tabStale[5] = false;
		}
		// Runs between the stale reload and the refresh of the menu pane.
		shoppingList.prepareMenuTab();
		menuPane.refresh();
	}
	
	/**
	 * Perform actions after the supermarket tab has been selected
	 */
	void activateSupermarketTab() {
		updateWindowTitle();
		if (tabStale[6]) {
			// cleared first: the tree rebuilt selects its supermarket node again, which comes back here
			tabStale[6] = false;
			supermarketPane.setSupermarket(database.getShoppingList());
		}
		supermarketPane.refreshTree();
	}

	/**
	 * Perform actions after the browser tab has been selected
	 */
	void activateBrowserTab() {
		updateWindowTitle();
		browserPane.refresh();
	}

	public HelpMenu createHelpMenu() {
		return new HelpMenu(AppInstaller.getLocalizedString("helpMenu"), this);
	}

	public SyncMenu createSyncMenu() {
		return new SyncMenu(AppInstaller.getLocalizedString("syncMenu"));
	}
	
	public EditMenu createEditMenu(boolean selectOnly) {
		return new EditMenu(AppInstaller.getLocalizedString("editMenu"), this, selectOnly);
	}

	public LanguageMenu createWindowMenu() {
		// The current tab is passed so the window menu is built for the tab being shown.
		return new LanguageMenu(AppInstaller.getLocalizedString("windowMenu"), 
				this, getSelectedTab(),windowAction);
	}

	/**
	 * @return Returns the shoppingList.
	 */
	public ShoppingList getShoppingList() {
		return shoppingList;
	}

	/**
	 * @return Returns the database panel.
	 */
	public static ShoppingListPanel getDatabase() {
		return database;
	}

	/**
	 * @return Returns the sublistPane.
	 */
	public SublistPane getSublistPane() {
		return sublistPane;
	}

	/**
	 * @return Returns the recipePane.
	 */
	public RecipeScrollPane getRecipePane() {
		return recipePane;
	}

	/**
	 * @return Returns the directAccessPane.
	 */
	public DARecipeScrollPane getDirectAccessPane() {
		return directAccessPane;
	}

	/**
	 * @return Returns the menuPane.
	 */
	public MenuPane getMenuPane() {
		return menuPane;
	}
	
	/**
	 * @return Returns the supermarketPane.
	 */
	public RecipeTreePanel getSupermarketPane() {
		return supermarketPane;
	}

	/**
	 * Show the application's tool window.
	 */
	public void showWindow() {
		ShoppingList.toolWindow.show();
	}

	/**
	 * Check if the application can be exited gracefully. If any pane refuses
	 * to close, nothing is done. Otherwise the windows are disposed, the
	 * preferences saved, the background thread stopped and the crash
	 * marker files removed.
	 * 
	 * @return true if the application may exit now, false otherwise.
	 */
	public boolean shutdownApp() {
		// All panes are asked before anything is disposed, so a refusal from any of them leaves
		// the application running and untouched. templatePane and menuPane are checked for null
		// because they may never have been created.
		if (templatePane != null && !templatePane.canClose()) {
			return false;
		}
		if (menuPane != null && !menuPane.canClose()) {
			return false;
		}
		if (!recipePane.confirmClose()) {
			return false;
		}
		if (!sublistPane.canClose()) {
			return false;
		}
		if (!supermarketPane.confirmSave()) {
			return false;
		}
		if (!database.canClose()) {
			return false;
		}

		shoppingList.dispose();
		HelpMenu.noOp();
		if (ShoppingList.toolWindow != null) {
			ShoppingList.toolWindow.dispose();
		}
		// Preferences are saved only after every pane has agreed to close.
		ShoppingList.saveProperties();

		if (ShoppingList.getBackgroundThread() != null) {
			ShoppingList.getBackgroundThread().requestStop();
			// wait for thread to exit
			int count = 0;
			try {
				while (!ShoppingList.getBackgroundThread().isStopped() && count < 40) {
					Thread.currentThread();
					Thread.sleep(200);
					count++;
				}
			}
			catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}

		// delete the file which detects crashes
		File crashFile = new File(AppInstaller.getDataFolderWithSeparator() + "crashcheck");
		// Reached only after all the close checks above have passed.
		if (crashFile.exists()) {
			crashFile.delete();
		}

		// remove old crash log just in case one exists
		File oldFile = new File(AppInstaller.getDataFolderWithSeparator() + "stdouterr_old.txt");
		if (oldFile.exists()) {
			oldFile.delete();
		}

		return true;
	}

	/**
	 * Exit and call JVM exit if possible.
	 *
	 */
	public void exitApp() {
		if (shutdownApp()) {
			// Exits only when every pane agreed to close; otherwise the application keeps running.
			System.exit(0);
		}
	}

	public void refreshMenuBar() {
		((MainMenuBar) shoppingList.getJMenuBar()).refresh();
	}

	/**
	 * Show the add user item dialog modally. If it returns true,
	 * a new item was added and it must be appended to the selected
	 * template.
	 */
	public boolean showAddItemDialog(int category) {
		AddItemDialog newItemDialog = new AddItemDialog(shoppingList,
				database.getShoppingList(), category);
		newItemDialog.show(); // blocks till user clicks; 
		// Only a confirmed dialog adds the item and saves the preferences. Of the tabs, only 1, 3,
		// 4 and 5 are redrawn, and no tab is marked stale.
		if (newItemDialog.isConfirmed()) {
			newItemDialog.addItem();
			ShoppingList.saveProperties();
			// update display of the current tab
			if (getSelectedTab() == 1) {
				refreshShoppingListTab();
			}
			if (getSelectedTab() == 3) {
				recipePane.reload();
			}
			if (getSelectedTab() == 4) {
				directAccessPane.refresh();
			}
			if (getSelectedTab() == 5) {
				menuPane.refreshItems();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prompt the user to confirm the request to reset the preferences to their defaults.
	 */
	public void confirmResetPreferences() {
		// warn about effect of resetting prefs
		if (JOptionPane.showConfirmDialog(this,
				AppInstaller.getLocalizedString("resetPreferencesConfirmMsg")) == JOptionPane.YES_OPTION) {
			// The same close checks as shutdownApp, except for the template pane.
			if (menuPane != null && !menuPane.canClose()) {
				return;
			}
			if (!recipePane.confirmClose()) {
				return;
			}
			if (!sublistPane.canClose()) {
				return;
			}
			if (!supermarketPane.confirmSave()) {
				return;
			}
			if (!database.canClose()) {
				return;
			}

			// stop the background thread before touching files
			if (ShoppingList.getBackgroundThread() != null) {
				ShoppingList.getBackgroundThread().stop();
				ShoppingList.getBackgroundThread().shutdown();
			}
			ShoppingList.resetProperties();
			// Loads the full recipe indexes, renumbers duplicates in every listed template and
			// saves the preferences before the exit below.
			fixDuplicateIds(true);
			JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("resetPreferencesCompletedMsg"));
			shoppingList.dispose();
			HelpMenu.noOp();
			if (ShoppingList.toolWindow != null) {
				ShoppingList.toolWindow.dispose();
			}
			// delete the file which detects crashes
			File crashFile = new File(AppInstaller.getDataFolderWithSeparator() + "crashcheck");
			if (crashFile.exists()) {
				crashFile.delete();
			}

			// remove old crash log just in case one exists
			File oldFile = new File(AppInstaller.getDataFolderWithSeparator() + "stdouterr_old.txt");
			if (oldFile.exists()) {
				oldFile.delete();
			}
			// No separate savePreferences call is made here; fixDuplicateIds has already saved
			// them.
			System.exit(0);

		}
	}

	/**
	 * Works in two passes over the templates listed in the comma-separated "templateIds"
	 * preference. The first pass only raises each max*Id value to the largest id found in any
	 * template. The second pass gives duplicate ids and ids of -2 new values above those maxima,
	 * then saves each template. Both passes are needed so a new id cannot clash with an id in a
	 * template read later. Example: if maxItemId is stored as 10 but some template holds item 57,
	 * the first duplicate becomes 58. Non-numeric preferences or list entries throw
	 * NumberFormatException out of this method.
	 */
	protected static void fixDuplicateIds(boolean resetPrefs) {
		TemplateStore.clearCache();
		String prefStr = ShoppingList.getProperty("templateIds");
		String[] s = FileUtils.split(prefStr, ',');
		int maxTemplateId = Integer.parseInt(ShoppingList.getProperty("maxTemplateId"));
		int maxNutritionId = Integer.parseInt(ShoppingList.getProperty("maxNutritionId"));
		int maxItemListId = Integer.parseInt(ShoppingList.getProperty("maxItemListId"));
		int maxItemId = Integer.parseInt(ShoppingList.getProperty("maxItemId"));
		int maxSublistId = Integer.parseInt(ShoppingList.getProperty("maxSublistId"));
		int maxRecipeId = Integer.parseInt(ShoppingList.getProperty("maxRecipeId"));
		Locale loc = null;
		// find maximum ids in the template files
		for (int i = 0; i < s.length; i++) {
			// write down highest template id in the list file(s)
			if (Integer.parseInt(s[i]) > maxTemplateId) {
				maxTemplateId = Integer.parseInt(s[i]);
			}
			Template t;
			try {
				// temporarily set isRegistered to true while opening the template,
				// then restore the value
				String registered = ShoppingList.getProperty("isRegistered");
				ShoppingList.setProperty("isRegistered", "true");
				TemplateStore templateFile = TemplateStore.load(s[i]);
				ShoppingList.setProperty("isRegistered", registered);
				// A template that cannot be opened is skipped with a warning in both passes.
				if (templateFile != null) {
					t = templateFile.getTemplate();
					System.out.println("Reset pref, s[i]: " + s[i]);
					// The default locale is taken only from template "1" and is stored at the end
					// if it was found.
					if (s[i].equals("1")) {
						loc = t.getLocale();
						System.out.println("s[i]==1 : locale -> " + loc);
					}
					try {
						RecipeIndex ri;
						if (resetPrefs) {
							// resetPrefs selects the full index load. Every id read from the index
							// raises maxSublistId. A failure here shows a warning, and the
							// category scan below still runs.
							ri = RecipeIndexLoader.loadFull(t);
						}
						else {
							ri = RecipeIndexLoader.load(t);
						}
						for (int j = 0; j < ri.getSize(); j++) {
							int recId = ri.recipeIdAt(j);
							if (recId > maxSublistId) {
								maxSublistId = recId;
							}
						}
					}
					catch (Exception e) {
						JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("sublistsReadErrorWarning1") 
								+ s[i] + AppInstaller.getLocalizedString("sublistsReadErrorWarning2"));
					}
					for (int j = 0; j < t.getCategoryCount(); j++) {
						CategoryNode cat = t.getCategory(j);
						if (cat.getId() > maxItemListId) {
							maxItemListId = cat.getId();
						}
						for (int k = 0; k < cat.getItemCount(); k++) {
							ShoppingItem2 item = cat.getItem(k);
							if (item.getId() > maxItemId) {
								maxItemId = item.getId();
							}
							// nutrition component
							String comp = item.getRawName();
							// Only references of the form "C<number>" count; empty values and
							// other prefixes are ignored. Example: "C12" gives 12. A non-numeric
							// tail after 'C' throws NumberFormatException, which is not caught
							// here.
							if (!comp.equals("") && comp.charAt(0) == 'C') {
								int compId = Integer.parseInt(comp.substring(1));
								if (compId > maxNutritionId) {
									maxNutritionId = compId;
								}
							}
							comp = item.getCookedName();
							if (!comp.equals("") && comp.charAt(0) == 'C') {
								int compId = Integer.parseInt(comp.substring(1));
								if (compId > maxNutritionId) {
									maxNutritionId = compId;
								}
							}
						}
					}
				}
				else {
					FileUtils.showWarning(AppInstaller.getLocalizedString("templateTrialOverWarning"));
				}
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("templateReadErrorWarning1") 
						+ s[i] + AppInstaller.getLocalizedString("templateReadErrorWarning2"));
			}
		}
		// fix any duplicate entries
		System.out.println("maxItemId after scanning: " + maxItemId);
		// The second pass starts only once the maxima from every template are known.
		for (int i = 0; i < s.length; i++) {
			try {
				String registered = ShoppingList.getProperty("isRegistered");
				ShoppingList.setProperty("isRegistered", "true");
				TemplateStore templateFile = TemplateStore.load(s[i]);
				ShoppingList.setProperty("isRegistered", registered);
				if (templateFile != null) {
					Template t = templateFile.getTemplate();
			// first seen categories and items are kept, subsequent ones are
			// re-assigned a new nonconflicting id
			// map of Integer catId:ItemGroup
			Hashtable groups = new Hashtable();
			// map of Integer itemId:item
			Hashtable items = new Hashtable();
			// map of Integer nutrition component id:item
			Hashtable deps = new Hashtable();
			for (int j = 0; j < t.getCategoryCount(); j++) {
				CategoryNode cat = t.getCategory(j);
				Integer catId = new Integer(cat.getId());
				// An id of -2 is treated like a duplicate. Pre-increment keeps the new id above
				// all ids scanned. Example: with maxItemListId 40, the first conflicting category
				// gets 41. The maps are per template, so equal ids in different templates are both
				// kept.
				if (groups.containsKey(catId) || cat.getId() == -2) {
					cat.setId(++maxItemListId);
					catId = new Integer(cat.getId());
				}
				groups.put(catId, cat);
				for (int k = 0; k < cat.getItemCount(); k++) {
					ShoppingItem2 ing = cat.getItem(k);
					Integer itemId = new Integer(ing.getId());
					// Same rule as for categories: the first item with an id keeps it; later ones
					// and -2 ids get maxItemId + 1.
					if (items.containsKey(itemId) || ing.getId() == -2) {
						// this item has a duplicate or missing id
						maxItemId++;
						System.out.println("Assign new item id " + maxItemId + " to item " + ing.getName() + " with old id " + ing.getId());
						ing.setId(maxItemId);
						itemId = new Integer(ing.getId());
					}
					items.put(itemId, ing);
					// a nutrition component already referenced by another item is cleared
					String compSA = ing.getRawName();
					if (!compSA.equals("") && compSA.charAt(0) == 'C') {
						Integer compIdA = new Integer(compSA.substring(1));
						if (!deps.containsKey(compIdA)) {
							deps.put(compIdA, ing);
						}
						else {
							// The first item that references a component keeps the reference.
							// Later items in the same template lose theirs.
							ing.setRawName("");
						}
					}
					compSA = ing.getCookedName();
					if (!compSA.equals("") && compSA.charAt(0) == 'C') {
						Integer compIdA = new Integer(compSA.substring(1));
						if (!deps.containsKey(compIdA)) {
							deps.put(compIdA, ing);
						}
						else {
							ing.setCookedName("");
						}
					}
						} // end item loop
			} // end category loop
			// Every opened template is written back, even when nothing in it changed.
			templateFile.save();
				} // template exists
				else {
					FileUtils.showWarning(AppInstaller.getLocalizedString("templateTrialOverWarning"));
				}
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("templateReadSaveErrorWarning1") 
						+ s[i] + AppInstaller.getLocalizedString("templateReadSaveErrorWarning2"));
			}
		}
		// Reloaded only after all templates are written, so the catalogs see the new ids.
		ItemCatalog.reloadAll();

		// The maxima are stored only after both passes, so an exception before this point leaves
		// the stored values as they were.
		ShoppingList.setProperty("maxTemplateId", String.valueOf(maxTemplateId));
		ShoppingList.setProperty("maxNutritionId", String.valueOf(maxNutritionId));
		ShoppingList.setProperty("maxItemListId", String.valueOf(maxItemListId));
		ShoppingList.setProperty("maxItemId", String.valueOf(maxItemId));
		ShoppingList.setProperty("maxSublistId", String.valueOf(maxSublistId));
		ShoppingList.setProperty("maxRecipeId", String.valueOf(maxRecipeId));
		if (loc != null) {
			ShoppingList.setProperty("defaultLocale", loc.toString());
		}
		ShoppingList.saveProperties();
		// The observer may be null, and is notified only after the preferences are saved.
		PreferenceObserver cs = ShoppingList.getPreferenceObserver();
		if (cs != null) {
			cs.preferencesChanged();
		}
	}
	/**
	 * Gray out majority of the UI, and set the suspended flag
	 * so any multi-step operation must ensure it is still active or exit.
	 */
	protected void lockForEditing() {
		ShoppingList.getNavigationTree().setEnabled(false);
		// A plain flag, not a counter: after nested locks, the first unlock clears it.
		suspended = true;
		busyListeners.notifyBusy();
	}

	/**
	 * Reverse effect of lockForEditing.
	 */
	protected void unlockForEditing() {
		ShoppingList.getNavigationTree().setEnabled(true);
		suspended = false;
		busyListeners.notifyIdle();
	}
	
	/**
	 * Lock application and prepare for user to edit, then request the focus.
	 */
	protected void lockAndFocus() {
		lockForEditing();
		// The lock is taken before modal editing begins; unlockAndFocus releases them in the same
		// order.
		ShoppingList.beginModalEdit();
		requestFocus();		
	}
	/**
	 * Re-enable the application after lockAndFocus, then request the focus.
	 */
	protected void unlockAndFocus() {
		unlockForEditing();
		ShoppingList.endModalEdit();
		requestFocus();		
	}
	
	/**
	 * Check if the application is locked by lockForEditing().
	 */
	public boolean isLocked() {
		return suspended;
	}

	/**
	 * @param cardIndex Index of card
	 * @return The tab shown by the card, or -1
	 */
	public int getTabForCard(int cardIndex) {
		if (cardIndex == -1) {
			return -1;
		}
		// Linear scan over the 8 tabs. Cards 0 to 6 map back to tabs 1 to 7.
		for (int i = 0; i < tabCardIndexes.length; i++) {
			if (tabCardIndexes[i] == cardIndex) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return Returns the selectedTab.
	 */
	public int getSelectedTab() {
		return selectedTab;
	}

	/**
	 * @param tabIndex Tab index
	 * @return The index of the card which will show the input tabIndex
	 */
	public int getCardForTab(int tabIndex) {
		if (tabIndex == -1) {
			return -1;
		}
		// Tab 0 gives -1. An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		return tabCardIndexes[tabIndex];
	}

	/**
	 * @return Returns the tab count.
	 */
	public int getTabCount() {
		return tabCount;
	}

	/**
	 * @param tabTitle Tab title
	 * @return Index of title
	 */
	public int getTabIndex(String tabTitle) {
		for (int i = 0; i < tabTitles.length; i++) {
			// Exact, case-sensitive match against the localized titles.
			if (tabTitles[i].equals(tabTitle)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Select the node of the navigation tree which belongs to the given tab.
	 * For the sublist, recipe and supermarket tabs the node must also show the
	 * tab's current content.
	 * 
	 * @param tabIndex 
	 * 		the index of the tab whose node is to be selected
	 */
	public void selectFirstTabNode(int tabIndex) {
		Object content = null;
		switch (tabIndex) {
		case 2:
			content = sublistPane.getSublistSelector().getSelectedName();
			if (content == null) {
				// If the selector has no names this may still be null, in which case no sublist
				// node matches.
				content = sublistPane.getSublistSelector().getFirstName();
			}
			break;
		case 3:
			content = recipePane.getRecipeEditor().getRecipeTitle();
			if (content == null) {
				// An empty title matches only a node whose user object is "".
				content = "";
			}
			break;
		case 6:
			// determine current selection, so can select same item again
			ItemCatalog selectedValue = supermarketPane.getSelectedSupermarket();
			if (selectedValue == null) {
				content = "";
			}
			else {
				content = selectedValue.getId();
			}
			break;
		default:
			break;
		}
		boolean result = false;
		DefaultMutableTreeNode destinationNode = null;
		// examine all children of the folders under the tree root
		Enumeration topEnum = ((DefaultMutableTreeNode) ShoppingList.getNavigationTree().getModel().getRoot()).children();
		while (topEnum.hasMoreElements() && result == false) {
			Enumeration childEnum = ((DefaultMutableTreeNode) topEnum.nextElement()).children();
			while (childEnum.hasMoreElements() && result == false) {
				destinationNode = (DefaultMutableTreeNode) childEnum.nextElement();

				switch (tabIndex) {
				case 1: // shopping list
					if (shoppingListPane.isPreviewShown()) {
						result = (destinationNode instanceof PreviewNode);
					}
					else {
						result = (destinationNode instanceof ShoppingListNode);	
					}
					break;
				case 2: // sublist manager
					if (destinationNode instanceof RecipeTreeNode) {
						if (destinationNode.getUserObject().equals(content)) {
							result = true;
						}
					}
					break;
				case 3: // recipe manager
					if (destinationNode instanceof RecipeEditorNode) {
						if (destinationNode.getUserObject().equals(content)) {
							result = true;
						}
					}
					break;
				case 4: // direct access index
					result = (destinationNode instanceof DirectAccessNode);
					break; 
				case 5: // menu
					result = (destinationNode instanceof MenuNode);
					break;
				case 6: // supermarket entry
					if (destinationNode instanceof SupermarketNode) {
						if (destinationNode.getUserObject().equals(content)) {
							result = true;
						}
					}
					break;
				case 7: // browser
					result = (destinationNode instanceof BrowserNode);
					break; 
				default:
					// Also reached for tab 0. It only runs if the tree has at least one node at
					// the second level.
					System.out.println("MainJTabbedPane: unknown tab " + tabIndex);
					return;
				}
				// found it, make it selected
				if (result == true) {
						// Selecting the path notifies the tree's selection listeners, including
						// the handler registered in initTabs.
						ShoppingList.getNavigationTree().setSelectionPath(new TreePath(destinationNode.getPath()));
					return;
				}
			}
 		}
	}

	/**
	 * Show the card of the given tab.
	 * @param tabIndex 
	 * 		Index of tab.
	 */
	public void showTab(int tabIndex) {

		// selectedTab changes even when no card has this title; CardLayout.show then leaves the
		// current card showing.
		selectedTab = tabIndex;
		cardLayout.show(this, tabTitles[tabIndex]);
		openWindows.select(tabIndex);
	}

	/**
	 * Let the pane of the given tab save its state.
	 * 
	 * @param tabIndex 
	 * 		Index of the tab, or -1 for none.
	 */
	void refreshTabContent(int tabIndex) {
		if (tabIndex == -1) {
			return;
		}

		if (tabIndex == 1) {
			database.saveSelection();
		}
		else if (tabIndex == 5) {
			menuPane.commitChanges();
		}
		else if (tabIndex == 0) {
			templatePane.commitChanges();
		}
	}

	/**
	 * Makes the given tab the one shown, as the navigation tree chose it: the tab left keeps its
	 * edits, the tab shown is brought up to date.
	 */
	public void selectTab(int tabIndex) {
		if (tabIndex == selectedTab) {
			return;
		}
		refreshTabContent(selectedTab);
		showTab(tabIndex);
		lastLoadedTab = tabIndex;
		switch (tabIndex) {
		case 0:
			refreshTemplates();
			break;
		case 1:
			activateInventoryTab();
			break;
		case 2:
			activateSublistTab();
			break;
		case 3:
			activateRecipeTab();
			break;
		case 4:
			activateDirectAccessTab();
			break;
		case 5:
			activateMenuTab();
			break;
		case 6:
			activateSupermarketTab();
			break;
		case 7:
			activateBrowserTab();
			break;
		default:
			break;
		}
	}

	/**
	 * The shopping list panel is about to put another list in place: the tab shown keeps its
	 * edits.
	 */
	public void beforeChange() {
		refreshTabContent(getSelectedTab());
	}

	/**
	 * Another list is in place: every tab reloads it when it is next shown, the tab shown at once.
	 * Putting it in place is no change of the list, so the list keeps its saved state.
	 */
	public void afterChange() {
		Arrays.fill(tabStale, true);
		int tab = getSelectedTab();
		if (tab != -1) {
			selectedTab = -1;
			selectTab(tab);
			refreshIfShoppingList();
		}
	}

	/**
	 * The pane whose edits end before the shopping list changes (ShoppingListPanel.finishEditing):
	 * the main pane, which ends the edits of the tab shown.
	 */
	public MainTabbedPane getEditingPane() {
		return this;
	}

	public void stopEditing() {
		// the shopping list tab (1) is the caller: it ends its own edits, saving its selection calls here
		if (getSelectedTab() != 1)
			refreshTabContent(getSelectedTab());
	}

	/** The Help menu of the main window's menu bar. */
	public HelpMenu getHelpMenu() {
		return ((MainMenuBar) shoppingList.getJMenuBar()).dynamicMenu;
	}

	/** The Window menu lists the tabs that getTabIds lists. */
	public int getViewCount() {
		return getTabIds().length;
	}

	public int getViewId(int position) {
		return getTabIds()[position];
	}

	public int getPosition(int viewId) {
		int[] ids = getTabIds();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == viewId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows a tab chosen in the Window menu by selecting its node in the navigation tree, or its
	 * folder when the tab has no node for what it shows.
	 */
	public void selectItem(int viewId) {
		selectFirstTabNode(viewId);
		if (getSelectedTab() != viewId) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) ShoppingList.getNavigationTree().getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode folder = (DefaultMutableTreeNode) root.getChildAt(i);
				if (tabTitles[viewId].equals(folder.getUserObject())) {
					ShoppingList.getNavigationTree().setSelectionPath(new TreePath(folder.getPath()));
				}
			}
		}
	}

	public boolean isInactive() {
		return isLocked();
	}

	public boolean isEditing() {
		return isLocked();
	}

	/** The state of the window changed: the menu groups enable their items for it (none before the menu bar is made). */
	public void updateActions() {
		javax.swing.JMenuBar bar = shoppingList.getJMenuBar();
		for (int i = 0; bar != null && i < bar.getMenuCount(); i++)
			if (bar.getMenu(i) instanceof DynamicMenu)
				((DynamicMenu) bar.getMenu(i)).onRefresh();
	}

	public boolean confirmQuit() {
		return shutdownApp();
	}

	public void setFrameState(int state) {
		ShoppingList.getMainFrame().setExtendedState(state);
	}

	/** The recipe editor is shown: the rest of the window waits until it is closed. */
	public void editorShown() {
		lockAndFocus();
	}

	public void editorHidden() {
		unlockAndFocus();
	}

	/** The recipe pane is no longer shown: the menus follow the tab shown now. */
	public void recipePaneHidden() {
		updateActions();
	}

}
