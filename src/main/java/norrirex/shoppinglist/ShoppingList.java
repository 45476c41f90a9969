package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The program's start class: main, the user's settings, the shopping list locale, the program's
 * names, colours and fonts, and the status bar messages.
 */
public class ShoppingList {

	public static final String appName = "Shopping List";
	public static final String version = "4.0.11";
	public static final String productName = ReleaseInfo.getEditionName();
	public static final String fullAppName = appName + " " + productName + " " + version;
	public static final String websiteUrl = "http://www.vendor.example";

	/** Standard output and error go to stdouterr.txt in the data folder (AppStartup). */
	public static boolean logToFile = true;

	public static final Color selectionColor = new Color(184, 207, 229);
	public static final Color HIGHLIGHT_COLOR = new Color(255, 255, 204);
	private static final Color backgroundColor = new Color(237, 241, 246);
	private static final Color toolBarColor = new Color(221, 228, 237);

	/** The main window, once AppStarter has made it. */
	static JFrame frame = null;

	private static ShoppingList instance = null;
	private static PreferencesStore preferences = null;
	private static StatusView statusView = null;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new AppStartup());
	}

	/** Runs after AppStartup has made the data folder: the first-run installation, then the program. */
	static void startApplication() {
		AppInstaller.install();
		getPreferences();
		startTrialAndUpdateCheck();
		// the main window opens on the event thread; the start-up steps wait for it
		new Thread(new StartupTask()).start();
	}

	public static ShoppingList getInstance() {
		return instance;
	}

	static void setInstance(ShoppingList shoppingList) {
		instance = shoppingList;
	}

	public static JFrame getMainFrame() {
		return frame;
	}

// Settings: one store, the preferences file in the data folder over the bundled defaults

	private static synchronized PreferencesStore getPreferences() {
		if (preferences == null) {
			Properties defaults = new Properties();
			InputStream in = ShoppingList.class.getResourceAsStream("/Properties/defaultPreferences.properties");
			try {
				defaults.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			preferences = new PreferencesStore(defaults);
		}
		return preferences;
	}

	public static String getProperty(String key) {
		return getPreferences().getProperty(key);
	}

	public static void setProperty(String key, String value) {
		getPreferences().setProperty(key, value);
	}

	public static void removeProperty(String key) {
		getPreferences().remove(key);
	}

	public static void saveProperties() {
		getPreferences().savePreferences();
	}

// Locales

	/** The shopping list language chosen at installation or in the preferences ("defaultLocale"). */
	public static Locale getDefaultLocale() {
		return toLocale(getProperty("defaultLocale"));
	}

	/** The locale of the language alone, without country or variant. */
	public static Locale getBaseLocale(Locale locale) {
		return new Locale(locale.getLanguage());
	}

	/** The text grammars of the languages are read again the next time a text is read (EntryParser). */
	public static void reinitialize() {
		EntryParser.clearParsers();
	}

	/** The languages installed, as the installation preferences list them ("en,fr"). */
	public static Locale[] getAvailableLocales() {
		String languages = AppInstaller.installPreferences == null ? null
				: AppInstaller.installPreferences.getProperty("languages");
		if (languages == null)
			return new Locale[] { getDefaultLocale() };
		StringTokenizer tokens = new StringTokenizer(languages, ",");
		Locale[] locales = new Locale[tokens.countTokens()];
		for (int i = 0; i < locales.length; i++)
			locales[i] = toLocale(tokens.nextToken().trim());
		return locales;
	}

	/** "fr_CA" gives the locale of French in Canada. */
	static Locale toLocale(String name) {
		String[] parts = name.split("_", 3);
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
	}

	public static NumberFormat getCurrencyFormat() {
		NumberFormat format = NumberFormat.getCurrencyInstance(getDefaultLocale());
		try {
			format.setCurrency(Currency.getInstance(getProperty("currency")));
		} catch (IllegalArgumentException e) {
			// an unknown code keeps the locale's currency
		}
		return format;
	}

	public static NumberFormat getNumberFormat() {
		return NumberFormat.getInstance(getDefaultLocale());
	}

// Look

	public static Color getBackgroundColor() {
		return backgroundColor;
	}

	public static Color getToolBarColor() {
		return toolBarColor;
	}

	public static Font getFont() {
		return new Font("SansSerif", Font.PLAIN, 12);
	}

	public static Font getSmallFont() {
		return new Font("SansSerif", Font.PLAIN, 10);
	}

	public static Font getLargeFont() {
		return new Font("SansSerif", Font.BOLD, 13);
	}

	public static Font getPrintFont() {
		return new Font("Serif", Font.PLAIN, 10);
	}

	/** The centre of the main window, or of the screen before the window is shown. */
	public static Point getScreenCenter() {
		Rectangle bounds = frame != null && frame.isShowing() ? frame.getBounds()
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		return new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
	}

// Status bar

	public static StatusView getStatusView() {
		if (statusView == null)
			statusView = new StatusView();
		return statusView;
	}

	/** Shows a message in the status bar for the given number of milliseconds, or at a level. */
	public static void showStatusMessage(final String message, final int level) {
		SwingUtilities.invokeLater(new ShowMessageTask(message, level));
	}

	public static void showMessage(final String message, final boolean busy, final int level) {
		showProgress(message, busy ? 0d : -1d, busy, level);
	}

	public static void showProgress(final String message, final double fraction, final boolean busy, final int level) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getStatusView().showProgress(message, fraction, busy, level);
			}
		});
	}

	public static void setProgress(final double fraction, final int level) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getStatusView().setProgress(fraction, level);
			}
		});
	}

	public static void hideProgress(final int level) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getStatusView().hideProgress(level);
			}
		});
	}

// Registration

	/** Set when a licence key was accepted (RegistrationChecker.register). */
	public static boolean isRegistered() {
		return "true".equals(getProperty("isRegistered"));
	}

	/** The release date of this version: a licence key's upgrade protection must reach it. */
	public static final long releaseDate = new GregorianCalendar(2010, 8, 1).getTime().getTime();

	/** The folder of the About window's picture in Images/ (AboutDialog). */
	public static final String imageDir = "";

	/**
	 * A checker of licence keys against the program's public key; it holds the registered key
	 * (settings rNum and rName) until it checks another one.
	 */
	public static RegistrationChecker getRegistrationChecker() {
		RegistrationChecker checker = new RegistrationChecker("698683426164343449405415729", "65537");
		if (!getProperty("rNum").equals(""))
			checker.checkKey(getProperty("rNum"), getProperty("rName"), true);
		return checker;
	}

	/** The code of the site the program was downloaded from, sent with pings and key requests ("" for none). */
	public static String getTrackingCode() {
		return getProperty("trackingCode");
	}

	/**
	 * At the first start of a fresh install the trial starts (trialDate, from which
	 * RegistrationChecker counts the trial days) and the new-install ping is sent; at each start
	 * the software update check runs if the user chose so.
	 */
	static void startTrialAndUpdateCheck() {
		if (!isRegistered() && getProperty("trialDate") == null) {
			setProperty("trialDate", String.valueOf(RegistrationChecker.launchTime));
			saveProperties();
			new Thread(new NewInstallPing()).start();
		}
		if (getProperty("checkSoftwareUpdateAutomatically").equals("true"))
			new Thread(new SoftwareUpdateCheck()).start();
	}

	/** The shopping list files the user saves (FileManager). */
	public static boolean isListFileName(String name) {
		return name.toLowerCase().endsWith(".snc");
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().equals("");
	}

	/** Recipes dragged or copied between the recipe lists of the program (RecipeTransferHandler). */
	public static final java.awt.datatransfer.DataFlavor RECIPE_FLAVOR = new java.awt.datatransfer.DataFlavor(
			Object[].class, "Recipes");

	/**
	 * The nutrition data files that the user makes (NutritionData): "C" and a number, "C12" or,
	 * saved for later, "C12.tmp".
	 */
	public static boolean isShoppingFile(String name) {
		return name.matches("C[0-9]+(\\.tmp)?");
	}

	/** The locale of the nutrient names and units in the nutrition tables: the list locale. */
	public static Locale getNutrientSource() {
		return getDefaultLocale();
	}

	/** The font style (java.awt.Font.PLAIN, BOLD, ...) of the shopping list tables. */
	public static int tableStyle = java.awt.Font.PLAIN;

	/** The font style of the text of item lists (ListItemRenderer): that of the tables. */
	public static int getTextStyle() {
		return tableStyle;
	}

	/** Forgets the stored web account login (after the server refused it). */
	public static void clearLoginInfo() {
		removeProperty("DBcontId");
		removeProperty("DBemail");
		removeProperty("DBpassword");
		saveProperties();
	}

	/** The current shopping list and the supermarkets (AppStarter makes it at start). */
	private static Database database = null;
	/** The shopping list panel that keeps the list in use and saves it when it changes. */
	private static ListController controller = null;

	public static Database getDatabase() {
		return database;
	}

	static void setDatabase(Database data) {
		database = data;
	}

	public static ListController getController() {
		return controller;
	}

	public static void setController(ListController listController) {
		controller = listController;
	}

	/** The shopping list panel (it registers itself through setController) as its actions see it. */
	public static ActionHandler getActionHandler() {
		return (ActionHandler) controller;
	}

	/** The list in use changed: its panel keeps it, and the item database goes to the template's file (no panel yet, nothing to keep). */
	public static void markModified() {
		if (controller == null)
			return;
		controller.setModified(true);
		try {
			((ShoppingListPanel) controller).getTemplate().save();
		} catch (IOException e) {
			e.printStackTrace();
			FileUtils.showWarning(Messages.getString("saveTemplateFailedWarning"));
		}
	}

	/** The shopping list in use: the template with the quantities of the items on the list. */
	public static Template getCurrentList() {
		return getDatabase().getCurrentList();
	}

	/** The units of the list's language are those that amounts are typed and converted in. */
	public static Locale getUnitSystem() {
		return getDefaultLocale();
	}

	/** Whether an item of the list in use takes its nutrition (raw or cooked) from that food. */
	public static boolean isFoodCodeInUse(String foodCode) {
		Template list = getCurrentList();
		if (list == null)
			return false;
		for (int i = 0; i < list.getCategoryCount(); i++) {
			CategoryNode category = list.getCategory(i);
			for (int j = 0; j < category.getItemCount(); j++) {
				ShoppingItem2 item = category.getItem(j);
				if (item.getRawName().equals(foodCode) || item.getCookedName().equals(foodCode))
					return true;
			}
		}
		return false;
	}

	private static Cookbook cookbook = null;

	/** The cookbook that the recipe tab shows (RecipeScrollPane.setCookbook): imports go there. */
	public static Cookbook getCookbook() {
		return cookbook;
	}

	public static void setCookbook(Cookbook shown) {
		cookbook = shown;
	}

	/** While a locked cookbook is open the main window shows a lock as its icon (RecipePanel2.refresh). */
	public static void setFrameIcon(javax.swing.ImageIcon icon) {
		if (frame != null)
			frame.setIconImage(icon == null ? null : icon.getImage());
	}

	/** Back to the platform's icon. */
	public static void restoreFrameIcon() {
		if (frame != null)
			frame.setIconImage(null);
	}

	/**
	 * Copies a file into a folder (FileImportEntry, for each file of a batch). A file of the same
	 * name that the folder holds is kept: false then, and when the copy fails.
	 */
	public static boolean importFile(ShoppingList owner, java.io.File source, java.io.File folder) {
		java.io.File copy = new java.io.File(folder, source.getName());
		if (copy.exists())
			return false;
		try {
			FileUtils.copyFile(source, copy);
			return true;
		} catch (java.io.IOException e) {
			e.printStackTrace();
			copy.delete();
			return false;
		}
	}

	/**
	 * Moves a file into a folder (FileTransferFilter, for each file of a batch), replacing a file of
	 * the same name; where it cannot be renamed there, it is copied and then deleted.
	 */
	public static boolean transferFile(ShoppingList owner, java.io.File source, java.io.File folder) {
		java.io.File moved = new java.io.File(folder, source.getName());
		if (moved.getAbsoluteFile().equals(source.getAbsoluteFile()))
			return true;
		moved.delete();
		if (source.renameTo(moved))
			return true;
		try {
			FileUtils.copyFile(source, moved);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			moved.delete();
			return false;
		}
		return source.delete();
	}

	/** The recipe item of the Help menu (RecipeActionListener): the recipe tab with the welcome recipe. */
	public void performRecipeAction() {
		getMainPane().showTab(3);
		getMainPane().getRecipePane().getListView().selectWelcomeRecipe();
	}

	private static norrirex.shoppinglist.index.CookbookIndexManager indexManager = null;
	private static TemplateStore session = null;
	private static Cookbook notifier = null;

	/** The recipe index manager, made by StartupTask before the background thread starts. */
	public static void setIndexManager(norrirex.shoppinglist.index.CookbookIndexManager manager) {
		indexManager = manager;
	}

	/** The recipe index: its queue of index and search tasks, and the search results. */
	public static norrirex.shoppinglist.index.CookbookIndexManager getIndexer() {
		return indexManager;
	}

	/** The thread that keeps the recipe indexes up to date: the index manager. */
	public static norrirex.shoppinglist.index.CookbookIndexManager getBackgroundThread() {
		return indexManager;
	}

	/**
	 * Before the files of a cookbook are deleted: the index manager stops its current search, and
	 * the caller then waits for the index lock (Cookbook.deleteCookbook).
	 */
	public static void pauseIndexing() {
		if (indexManager != null)
			indexManager.suspendSearch();
	}

	/**
	 * The household template (setting defaultTemplateId) against which recipe files are read for
	 * the index.
	 */
	public static synchronized TemplateStore getSession() {
		if (session == null) {
			try {
				session = TemplateStore.load(getProperty("defaultTemplateId"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return session;
	}

	/**
	 * The cookbook object that the recipe tab opens its cookbooks in: the recipe index follows its
	 * opening and closing of cookbooks. Made once, against the session's template, by the first
	 * that asks for it (the index manager starts before the recipe tab).
	 */
	public static synchronized Cookbook getNotifier() {
		// with the trial over there is no template: the window still opens and says so (ShoppingListPanel)
		if (notifier == null)
			notifier = getSession() == null ? new NotifyingCookbook(null) : Cookbook.createCookbook(getSession().getTemplate());
		return notifier;
	}

	/** The tree of the supermarkets: the supermarket branch of the navigation tree (getSupermarketNode). */
	public static NavigationTree getSupermarketTree() {
		return getNavigationTree();
	}

	public static javax.swing.tree.DefaultTreeModel getSupermarketTreeModel() {
		return getNavigationTree().getTreeModel();
	}

	/** Whether an item's raw or cooked name names a food (an item without one has it empty). */
	public static boolean isValidName(String foodName) {
		return foodName != null && foodName.trim().length() > 0;
	}

	private static SyncManager syncManager = null;

	/** The sync engine of the program: its account file, its records and the sync requests. */
	public static synchronized SyncManager getSyncManager() {
		if (syncManager == null)
			syncManager = new SyncManager();
		return syncManager;
	}

	/** A new preferences dialog over the main window, for the shopping list open in it. */
	public static PreferencesDialog getPreferencesDialog() {
		return new PreferencesDialog(frame, getDatabase().getCurrentList());
	}

	private static String title = appName;
	private static PreferenceObserver preferenceObserver = null;
	private static StartupService startupService = new StartupService();

	/** The application's tool window, when one is open (MainTabbedPane.showWindow). */
	public static java.awt.Window toolWindow = null;

	/**
	 * Makes the main window: the navigation tree, the tabs, the menu bar and the status bar. The
	 * window is the frame from its start (its panes reach it while they are made) and follows the
	 * settings when they are changed behind its back.
	 */
	void init() {
		setPreferenceObserver(new MainWindow2());
	}

	/** Brings back the tab that the settings say to start with. */
	void loadData() {
		getMainPane().restoreStartTab();
		refreshTitle();
	}

	public static MainWindow2 getMainWindow() {
		return (MainWindow2) frame;
	}

	public static MainTabbedPane getMainPane() {
		return getMainWindow().getMainPane();
	}

	public static NavigationTree getNavigationTree() {
		return getMainWindow().getNavigationTree();
	}

	/** Sets the title that the main window shows. */
	public static void setTitle(String newTitle) {
		title = newTitle;
		refreshTitle();
	}

	public static void refreshTitle() {
		if (frame != null)
			frame.setTitle(title);
	}

	public javax.swing.JMenuBar getJMenuBar() {
		return frame.getJMenuBar();
	}

	public void dispose() {
		frame.dispose();
	}

	/** Before the menu tab shows: the menu bar follows it. */
	public void prepareMenuTab() {
		getMainPane().updateActions();
	}

	/**
	 * Modal editing begins once lockForEditing has told the busy listeners: the menus then follow
	 * the window's busy state (DynamicMenu keeps Quit, SyncMenu turns itself off), so nothing is
	 * left to do here.
	 */
	public static void beginModalEdit() {
	}

	/** Modal editing ends after unlockForEditing has told the busy listeners that the window is idle. */
	public static void endModalEdit() {
	}

	public static PreferenceObserver getPreferenceObserver() {
		return preferenceObserver;
	}

	public static void setPreferenceObserver(PreferenceObserver observer) {
		preferenceObserver = observer;
	}

	/** Where recipe files dropped on the navigation tree go: the current cookbook. */
	public static RecipeImporter getImportTarget() {
		return new RecipeImporter(null);
	}

	/**
	 * The settings that a reset of the preferences keeps: the templates the data is in, the
	 * licence and the start of the trial, and the choices of the installation.
	 */
	private static final String[] keptByReset = { "templateIds", "rNum", "rName", "isRegistered", "trialDate",
			"defaultLocale", "DADownloadLanguage", "metricUnitsMode", "currency", "importMode" };

	/** Every other setting goes back to its default (the hidden reset, menu key + Shift + K). */
	static void resetProperties() {
		Properties kept = new Properties();
		for (int i = 0; i < keptByReset.length; i++)
			if (getPreferences().containsKey(keptByReset[i]))
				kept.setProperty(keptByReset[i], getPreferences().getProperty(keptByReset[i]));
		getPreferences().clear();
		getPreferences().putAll(kept);
	}

	public static StartupService getStartupService() {
		return startupService;
	}

	/** Blocks the calling thread (not the event thread) until the main window is shown. */
	public static void waitForMainWindow() throws InterruptedException {
		startupService.waitForMainWindow();
	}
}
