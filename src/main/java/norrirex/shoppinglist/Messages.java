package norrirex.shoppinglist;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The program's texts and the paths of its folders. The texts come from the bundle BUNDLE, the
 * same one that AppInstaller.getLocalizedString reads; the folders are the ones AppInstaller
 * works out (the data folder is asked for on the first run).
 */
public class Messages {

    public static final String BUNDLE = "Properties/ShoppingListstrings";

    /** Holds dataFolder.txt and the installation's own files; the start-up log names it. */
    public static final String appFolder = AppInstaller.appSupportFolder;

    /** The text of key in the default locale. */
    public static String getString(String key) {
        return AppInstaller.getLocalizedString(key);
    }

    /** The text of key in the given locale, e.g. the language of a recipe or a list. */
    public static String getString(Locale locale, String key) {
        return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
    }

    public static String getDataFolder() {
        return AppInstaller.getDataFolder();
    }

    /** The data folder followed by the file separator, ready for a file name. */
    public static String getDataFolderPrefix() {
        return AppInstaller.getDataFolderWithSeparator();
    }

    /**
     * Called once the main application has been started: the start-up log, when there is one,
     * records that the start went through.
     */
    public static void afterStartup() {
        System.out.println("Startup complete");
    }
}
