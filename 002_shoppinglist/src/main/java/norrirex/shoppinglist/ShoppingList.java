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
		// <W16>
	// </W16>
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
	// <W2>
	// </W2>

	// <W3>
	// </W3>

	// <W4>
	// </W4>

	// <W5>
	// </W5>

	// <W6>
	// </W6>

	// <W7>
	// </W7>

	// <W8>
	// </W8>

	// <W9>
	// </W9>

	// <W10>
	// </W10>

	// <W11>
	// </W11>

	// <W12>
	// </W12>

	// <W13>
	// </W13>

	// <W14>
	// </W14>

	// <W15>
	// </W15>

	// <W16>
	// </W16>
}
