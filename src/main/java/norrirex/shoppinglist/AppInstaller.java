/*
 * Locates and prepares the application's support folder and the user's data folder, then runs the
 * first-run installation. Loading the class computes and creates the support folder. The first
 * call to getDataFolder or getDataFolderWithSeparator resolves the data folder from a pointer
 * file, a guess or dialogs, and loads installPreferences, which the preference checks and install
 * depend on. install shows the setup dialog when no currency is stored, opens installLog, and
 * copies bundled data as an XML instruction resource directs. It records the version only after
 * the copy succeeds. findPreviousInstallFolder scans sibling folders named after each edition and
 * returns the one with the highest recorded version.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.DateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileSystemView;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import norrirex.shoppinglist.install.InstallationDialog;

/**
 * All state lives in static fields, so the lazy data-folder setup, the loaded preferences and
 * installLog are shared by every caller in the process rather than held per object.
 */
public class AppInstaller {

// Installation utility methods and fields: location of the application support folder 
// and of the data folder, installation preferences and copy of the installation data.
    
    private static final ResourceBundle bundle = ResourceBundle.getBundle("Properties/ShoppingListstrings", Locale.getDefault());
    /**
     * Must stay declared before appSupportFolder. Static fields initialise in textual order, and
     * getApplicationSupportFolder reads userHome and appFolderName, which would still be null if
     * they were declared later.
     */
    public static final String userHome = System.getProperty("user.home");
    /**
     * Used both as the support folder's last level and as the data folder's name, so each edition
     * gets its own pair of folders. findPreviousInstallFolder builds the same name pattern for
     * every edition name.
     */
    public static final String appFolderName = "Shop'NCook " + ReleaseInfo.getEditionName();
    /**
     * Computed once at class load. The static block below creates the folder if it is missing.
     */
    public static final String appSupportFolder = getApplicationSupportFolder();
    public static final String appSupportFolderWithSeparator = appSupportFolder + File.separator;
    /**
     * Set together with dataFolderWithSeparator by initDataPaths. The getters test only
     * dataFolderWithSeparator for null, so both must be assigned in the same step.
     */
    private static String dataFolder = null; // Lazy initialization
    private static String dataFolderWithSeparator = null; // Lazy initialization
    /**
     * Null until the data folder is first resolved. It is then the data folder plus a separator
     * and CostData.
     */
    public static String costDataPath = null; // Lazy initialization
    /** Where the save and export dialogs open first: the user's home folder. */
    public static String defaultFolder = userHome;
    /** The name of a new, untitled document. */
    public static final String defaultName = bundle.getString("untitledFilename");

    /**
     * Open only while install runs. install creates it and its finally block closes and clears it,
     * so copyZipFile, copyZipFolder and copyInstallationData, which all write to it, must only be
     * called from inside install.
     */
    public static LogWriter installLog = null; // Lazy initialization
    /**
     * Loaded by initDataPaths. Methods that read it directly (isCurrencySet,
     * isCurrentVersionInstalled, hasPreviousVersion, isLanguageSupported, isShoppingListLanguage)
     * need one of the data-folder getters to have run first.
     */
    public static Properties installPreferences = null; // Lazy initialization
    
// Installation preferences initialisation and access

    static {
        // Runs after every static field above it has been set. mkdir makes only the last folder
        // level. getApplicationSupportFolder has already replaced a missing base with the home
        // folder, so one level is enough here. A failure is fatal because the data-folder pointer
        // file is kept in this folder.
        File appSupportFolderFile = new File(appSupportFolder);
        if (!appSupportFolderFile.exists()) {
            boolean folderCreationSuccessful = appSupportFolderFile.mkdir();
            if (!folderCreationSuccessful) {
                FileUtils.showError(getLocalizedString("appSupportFolderCreationFailedMss"));
                System.exit(1);
            }
        }
    }
    
    /**
     * Order matters. The separator form and costDataPath derive from dataFolder. Loading the
     * preferences calls getDataFolder, which returns at once only because dataFolderWithSeparator
     * is already set; otherwise it would call back into this method.
     */
    private static void initDataPaths() {
        dataFolder = findDataFolder();
        dataFolderWithSeparator = dataFolder + File.separator;
        costDataPath = dataFolderWithSeparator + "CostData";
        loadInstallationPreferences();
    }
    
    /**
     * Resolves the data folder on first use, which may show dialogs or end the process (see
     * findDataFolder). Later calls return the cached value.
     */
    public static String getDataFolderWithSeparator() {
        if (dataFolderWithSeparator == null)
            initDataPaths();
        return dataFolderWithSeparator;
    }
    
    /**
     * Same lazy check as getDataFolderWithSeparator. It tests the separator field, which
     * initDataPaths sets right after dataFolder.
     */
    public static String getDataFolder() {
        if (dataFolderWithSeparator == null)
            initDataPaths();
        return dataFolder;
    }
    
    /**
     * Replaces installPreferences with a freshly read object, so any unsaved values held by the
     * old one are dropped.
     */
    private static void loadInstallationPreferences() {
        installPreferences = readPreferences(new File(getDataFolder()));
    }
    
    /**
     * Never returns null. A missing file or a read error gives an empty Properties, which callers
     * read as no recorded version and no currency.
     */
    private static Properties readPreferences(File folder) {
        Properties preferences = new Properties();
        File preferencesFile = new File(folder, "installationPreferences");
        if (preferencesFile.exists()) {
            try {
                loadProperties(preferences, preferencesFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return preferences;
    }
    
    /**
     * The finally closes the stream even when load fails, while the IOException still reaches the
     * caller.
     */
    private static void loadProperties(Properties preferences, File file) throws IOException {
        FileInputStream input = new FileInputStream(file);
        try {
            preferences.load(input);
        } finally {
            input.close();
        }
    }
    
// Previous versions installation folder discovery
    
    public static File findPreviousInstallFolder() {
                
        // Collects the currentInstallationVersion recorded in each matching sibling folder's
        // installationPreferences, keyed by version. Two folders with the same version keep only
        // the one found later. Any exception, including a version part that is not a number, is
        // caught at the end and gives null.
        try {
            Hashtable packageInstallFolders = new Hashtable();
            // First search: folders beside the support folder.
            File appParentFolder = new File(appSupportFolder).getParentFile();
            // Skip this first search if the folder has no parent.
            if (appParentFolder != null) 
                for (int i = 0; i < ReleaseInfo.EDITION_NAMES.length; i++) {
                    // Skips the edition name at index 5, since 4 equals i - 1 only when i is 5.
                    if (4 != (i - 1)) {
                         File installFolder = new File(appParentFolder, "Shop'NCook " + ReleaseInfo.EDITION_NAMES[i]); 
                        if (installFolder.exists()) {
                            File installPrefs = new File(installFolder, "installationPreferences");
                            if (installPrefs.exists()) {
                                Properties preferences = new Properties();
                                try {
                                    loadProperties(preferences, installPrefs);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Folders whose preferences lack a version, or fail to load, are
                                // not recorded.
                                if (preferences.getProperty("currentInstallationVersion") != null) {
                                    packageInstallFolders.put(
                                        preferences.getProperty("currentInstallationVersion"), 
                                        installFolder);
                                }
                            }
                        }
                    }
                }
            // Second search: folders beside the data folder. Calling getDataFolder here triggers
            // the lazy data-folder setup, with its possible dialogs, if it has not run yet.
            appParentFolder = new File(getDataFolder()).getParentFile();
            if (appParentFolder != null) {
                for (int i = 0; i < ReleaseInfo.EDITION_NAMES.length; i++) {
                    if (4 != (i - 1)) {
                        File installFolder = new File(appParentFolder, "Shop'NCook " + ReleaseInfo.EDITION_NAMES[i]);
                        if (installFolder.exists()) {
                            File installPrefs = new File(installFolder, "installationPreferences");
                            if (installPrefs.exists()) {
                                Properties preferences = new Properties();
                                try {
                                    loadProperties(preferences, installPrefs);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (preferences.getProperty("currentInstallationVersion") != null) {
                                    packageInstallFolders.put(
                                        preferences.getProperty("currentInstallationVersion"), 
                                        installFolder);
                                }
                            }
                        }
                    }
                }
                // The highest version is chosen only inside this branch. When the data folder has
                // no parent, the recorded folders are not used and the fixed-name lookup below
                // runs instead.
                String keepVersion = null;
                Enumeration enumVersions = packageInstallFolders.keys();
                while(enumVersions.hasMoreElements()) {
                    String thisVersion = (String) enumVersions.nextElement();
                    if (keepVersion != null) {
                        // Keep the highest version number
                        String [] keepVersionArray = FileUtils.split(keepVersion, '.');
                        // Compares part by part up to the shorter length. For example, kept 3.4.2
                        // against 3.10: the parts 3 and 3 tie, then 10 > 4, so 3.10 is kept. When
                        // every shared part ties, the version already kept stays.
                        String [] thisVersionArray = FileUtils.split(thisVersion, '.');
                        for (int i = 0; i < (keepVersionArray.length < thisVersionArray.length ? keepVersionArray.length : thisVersionArray.length); i++) {
                            // Take into account the specific case of "Beta"
                            if (keepVersionArray[i].endsWith(" beta"))
                                keepVersionArray[i] = keepVersionArray[i].substring(0, keepVersionArray[i].length() - 5);
                            // A part such as "2 beta" becomes "2" by dropping the five characters
                            // of " beta", so a beta ranks equal to its release in that part.
                            if (thisVersionArray[i].endsWith(" beta"))
                                thisVersionArray[i] = thisVersionArray[i].substring(0, thisVersionArray[i].length() - 5);
                            // Setting i past both lengths ends the loop as soon as one part
                            // differs.
                            if (Integer.parseInt(thisVersionArray[i]) > Integer.parseInt(keepVersionArray[i])) {
                                keepVersion = thisVersion;
                                i = keepVersionArray.length + thisVersionArray.length;
                            } else if (Integer.parseInt(thisVersionArray[i]) < Integer.parseInt(keepVersionArray[i]))
                                i = keepVersionArray.length + thisVersionArray.length;
                        }
                    } else
                        keepVersion = thisVersion;
                }
                if (keepVersion != null) { // If there was no install folder, keepVersion is still null
                    return (File) packageInstallFolders.get(keepVersion);
                }
            }
            // Reached when no versioned folder was chosen. It checks three fixed folder names in a
            // base folder in the order listed and returns the first that exists, or null.
            File installFolder;
            // When the mrj.version property is set, the base is /Applications. Otherwise it is the
            // parent of the working directory.
            if (System.getProperty("mrj.version") != null)
                installFolder = new File("/Applications");
            else {
                File dirFile = new File(System.getProperty("user.dir"));
                installFolder = dirFile.getParentFile();
            }
            if (new File(installFolder, "Shop'NCook Pro 3.4").exists())
                return new File(installFolder, "Shop'NCook Pro 3.4");
            if (new File(installFolder, "Shop'NCook Menu 3.4").exists())
                return new File(installFolder, "Shop'NCook Menu 3.4");
            if (new File(installFolder, "Shop'NCook 3.4").exists())
                return new File(installFolder, "Shop'NCook 3.4");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

// Data folder pointer file
    
    private static void writeDataFolderFile(String dataFolder) {
        // Overwrites the pointer file with the path alone and no line ending. findDataFolder reads
        // it back with readLine in the same UTF-8 encoding.
        File dataFolderFile = new File(appSupportFolder, "dataFolder.txt");
        BufferedWriter dataFolderWriter = null;
        try {
            dataFolderWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFolderFile), "UTF-8"));
            dataFolderWriter.write(dataFolder);
            dataFolderWriter.flush();
        } catch (IOException e) {
            // Any failure to write the pointer ends the process with status 1.
            FileUtils.showError(getLocalizedString("appSupportFolderCreationFailedMss"));
            System.exit(1);
        } finally {
            if (dataFolderWriter != null) {
                try {
                    dataFolderWriter.close();
                } catch (IOException e) {}
            }
        }
    }
    
// Installation

    Vector items = null;
    Locale locale = null;
    boolean ready = true;
    Currency currency = null;
    /**
     * Does nothing once version 4.0.11 is recorded. Otherwise it asks the setup questions only
     * when no currency is stored, then logs and copies the data in every case. The version is
     * recorded only after a successful copy, so a failed or interrupted copy is retried on the
     * next call.
     */
    public static void install() {
        try {
            if (!isCurrentVersionInstalled()) {
                if (!isCurrencySet()) {
                    // The currency is only set once the installation dialog box is complete
                    File dataFolder = new File(getDataFolder());
                    // mkdir creates only the last level. findDataFolder builds the folder inside a
                    // parent that was checked to exist or was picked in a chooser.
                    if (!dataFolder.exists()) {
                        boolean folderCreationSuccessful = dataFolder.mkdir();
                        if (!folderCreationSuccessful) {
                            FileUtils.showError(getLocalizedString("appSupportFolderCreationFailedMss"));
                            System.exit(1);
                        }
                    }
                    // Writes the pointer here as well, covering the findDataFolder paths that
                    // return a folder without recording it.
                    writeDataFolderFile(getDataFolder());
                    InstallationDialog setup = new InstallationDialog();
                    // The values 0, 1, 2 and -1 are passed to the dialog as they stand. The first
                    // build check that matches decides the value.
                    int edition;
                    if (ReleaseInfo.isTestBuild())
                        edition = 0;
                    else if (ReleaseInfo.isOfflineBuild())
                        edition = 1;
                    else if (ReleaseInfo.isFreeBuild())
                        edition = 2;
                    else
                        edition = -1;
                    // The search for a previous install folder runs before the dialog is shown,
                    // and its result may be null.
                    setup.showDialog(edition, InstallContext.current(), AppInstaller.findPreviousInstallFolder());
                    Vector languages = setup.getLanguages();
                    // Joins the chosen languages with commas and drops the trailing comma. For
                    // example, [en, fr] gives "en,fr," and then "en,fr". With an empty list the
                    // substring end would be -1, and the call throws.
                    String endl = "";
                    Iterator iter = languages.iterator();
                    while (iter.hasNext())
                        endl += iter.next().toString() + ",";
                    String languagesString = endl.substring(0, endl.length() - 1);
                    // Each answer goes both to installPreferences and to the shopping list's own
                    // properties. Both sets are saved below, and failing to save either ends the
                    // process.
                    installPreferences.setProperty("languages", languagesString);
                    installPreferences.setProperty("SLLanguage", setup.getShoppingListLanguage().toString());
                    ShoppingList.setProperty("defaultLocale", setup.getShoppingListLanguage().toString());
                    ShoppingList.setProperty("DADownloadLanguage", setup.getShoppingListLanguage().toString());
                    // The unit choice is stored in two forms: "US" or "metric" here, and the
                    // opposite boolean as metricUnitsMode for the shopping list.
                    installPreferences.setProperty("unit", (setup.usesUSUnits() ? "US" : "metric"));
                    ShoppingList.setProperty("metricUnitsMode", (setup.usesUSUnits() ? "false" : "true"));
                    installPreferences.setProperty("currency", setup.getCurrency().toString());
                    ShoppingList.setProperty("currency", setup.getCurrency().toString());
                    installPreferences.setProperty("importMode", String.valueOf(setup.getImportMode()));
                    ShoppingList.setProperty("importMode", String.valueOf(setup.getImportMode()));
                    try {
                        // Save shopping list preferences
                        ShoppingList.saveProperties();
                        // Save installation preferences
                        AppInstaller.savePreferences();
                    } catch (IOException e) {
                        FileUtils.showError("The installation preferences could not be saved. Exiting now...");
                        e.printStackTrace();
                        System.exit(1);
                    }
                }
                // Reached only when a version other than the current one is recorded, since the
                // current one returned early. In that case import mode 0 replaces, in memory,
                // whatever the dialog or earlier preferences gave.
                if (hasPreviousVersion()) {
                    installPreferences.setProperty("importMode", String.valueOf(0));
                    ShoppingList.setProperty("importMode", String.valueOf(0));
                }
                // Opened in append mode, so each run adds a dated block to the same
                // InstallationLog.txt in the data folder.
                if (installLog == null)
                    installLog = new LogWriter(new FileWriter(new File(AppInstaller.getDataFolder(), "InstallationLog.txt"), true));
                installLog.writeLine(new StringBuffer().append("\n\n").append(DateFormat.getDateInstance().format(new Date())).append("\n\n").toString());
                installLog.writeLine(new StringBuffer().append("Java version: ").append(System.getProperty("java.version")).toString());
                installLog.writeLine(new StringBuffer().append("Java implementation version: ").append(System.getProperty("java.vm.version")).toString());
                installLog.writeLine(new StringBuffer().append("JRE specification version: ").append(System.getProperty("java.specification.version")).toString());
                installLog.writeLine(new StringBuffer().append("Full application name: ").append(ShoppingList.fullAppName).toString());
                installLog.writeLine("International version");
                installLog.writeLine(new StringBuffer().append("OS name: ").append(System.getProperty("os.name")).toString());
                installLog.writeLine(new StringBuffer().append("OS arch: ").append(System.getProperty("os.arch")).toString());
                installLog.writeLine(new StringBuffer().append("OS version: ").append(System.getProperty("os.version")).toString());
                installLog.writeLine("Installationpreferences:");
                installLog.writeLine(new StringBuffer().append("Languages: ").append(installPreferences.getProperty("languages")).toString());
                installLog.writeLine(new StringBuffer().append("Shopping list language: ").append(installPreferences.getProperty("SLLanguage")).toString());
                installLog.writeLine(new StringBuffer().append("Unit: ").append(installPreferences.getProperty("unit")).toString());
                installLog.writeLine(new StringBuffer().append("Currency: ").append(installPreferences.getProperty("currency")).toString());
                installLog.writeLine(new StringBuffer().append("Import mode: ").append(installPreferences.getProperty("importMode")).toString());
                installLog.writeLine("Copying application data to the application support folder...");
                // A false result ends the process below without recording the version.
                boolean success = copyInstallationData();
                if (success) {
                    try {
                        // An empty marker file. Failing to create it is logged but does not stop
                        // the install.
                        new File(getDataFolder(), "updateFlag4_0").createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                        installLog.writeLine("Error while creating the update flag");
                    }
                    // Set only after the copy succeeded. If saving fails, the error is logged, the
                    // file keeps the older value, and the next call installs again.
                    installPreferences.setProperty("currentInstallationVersion", "4.0.11");
                    try {
                        installLog.writeLine("Saving the installation preferences with current installation version 4.0.11");
                        savePreferences();
                    } catch (IOException e) {
                        e.printStackTrace();
                        installLog.writeLine("Error while saving the installation preferences");
                    }
                } else {
                    installLog.writeLine("Fatal error while copying installation data. Exiting now...");
                    FileUtils.showError(getLocalizedString("appSupportFolderCreationFailedMss"));
                    System.exit(1);
                }
            }
        } catch (IOException e) {
            // Any IOException from the steps above ends the process with status 1.
            FileUtils.showError("IO Error while installing. Exiting now...");
            e.printStackTrace();
            System.exit(1);
        } finally { // in case an exception occurred after the creation of the log, 
                     // close it now to avoid the file being left open
            try {
                // Setting installLog to null afterwards makes a later call open a fresh writer
                // instead of reusing a closed one.
                if (installLog != null) {
                    installLog.flush();
                    installLog.close();
                }
            } catch (IOException e) {
                FileUtils.showError("Error closing the installation log. Exiting now...");
                e.printStackTrace();
                System.exit(1);
            }
            installLog = null;
        }
    }

       
    
    /**
     * True once the setup dialog's answers have been stored. install uses it to decide whether to
     * show the dialog again.
     */
    public static boolean isCurrencySet() {
        return (installPreferences.getProperty("currency") != null);
    }
    
    
    
    /**
     * Writes the whole in-memory installPreferences over the file, so nothing on disk is merged in
     * and every key set since loading is saved.
     */
    public static void savePreferences() throws IOException {
        File preferencesFile = new File(getDataFolder(), "installationPreferences");
        FileOutputStream preferencesOutputStream = new FileOutputStream(preferencesFile);
        try {
            installPreferences.store(preferencesOutputStream, "Installation preferences");
        } finally {
            preferencesOutputStream.close();
        }
    }
    
    /**
     * Inside install this runs only when the recorded version is not the current one, so true
     * means an older or different install is being updated.
     */
    private static boolean hasPreviousVersion() {
        return (installPreferences.getProperty("currentInstallationVersion") != null);
    }
    
    /**
     * Works on any Properties, so findDataFolder can test a candidate folder's preferences before
     * that folder becomes the data folder.
     */
    private static boolean isVersionCurrent(Properties preferences) {
        if ("4.0.11".equals(preferences.getProperty("currentInstallationVersion")))
            return true;
        else {
            return false;
        }
    }
    
    /**
     * Same test as isVersionCurrent, applied to the loaded installPreferences.
     */
    public static boolean isCurrentVersionInstalled() {
        if ("4.0.11".equals(installPreferences.getProperty("currentInstallationVersion")))
            return true;
        return false;
    }
    
    /**
     * ResourceBundle.getString throws MissingResourceException for a key the bundle lacks.
     */
    public static String getLocalizedString(String key) {
        return bundle.getString(key);
    }
    
    /**
     * Can differ from Locale.getDefault when the bundle falls back to another locale's strings.
     */
    public static Locale getBundleLocale() {
        return bundle.getLocale();
    }
    
    /**
     * Resolution order: the path in the pointer file if that folder still exists; then the guessed
     * folder if it holds the current version and the user confirms; otherwise an option dialog and
     * possibly folder choosers. Cancelling any of these dialogs ends the process with status 0.
     * The returned folder may not exist yet, and install creates it.
     */
    public static String findDataFolder() {
        // Look if the data folder has been already chosen and, if so, whether it is accessible
        File dataFolderFile = new File(appSupportFolder, "dataFolder.txt");
        if (dataFolderFile.exists()) {
            BufferedReader dataFolderReader = null;
            try {
                dataFolderReader = new BufferedReader(new InputStreamReader(new FileInputStream(dataFolderFile), "UTF-8"));
                String path = dataFolderReader.readLine();
                // A pointer to a folder that no longer exists, an empty file or a read error falls
                // through to guessing.
                if (path != null && (new File(path)).exists())
                    return path;
            } catch (IOException e) {
            } finally {
                if (dataFolderReader != null) {
                    try {
                        dataFolderReader.close();
                    } catch (IOException e) {}
                }
            }
        }
        
        // Make a guess about the data folder path
        File defaultDataFolderParent = new File(userHome);
        // When mrj.version is set, the guess is Documents in the home folder. Otherwise it is the
        // file chooser's default directory. In both cases the home folder is used if the guess is
        // missing.
        if (System.getProperty("mrj.version") != null) {
            if (new File(userHome, "Documents").exists())
                defaultDataFolderParent = new File(userHome, "Documents");
        } else {
            JFileChooser chooser = new JFileChooser();
            FileSystemView fsv = chooser.getFileSystemView();
            if (fsv.getDefaultDirectory().exists())
                defaultDataFolderParent = fsv.getDefaultDirectory();
        }
        File candidateDataFolder = new File(defaultDataFolderParent, appFolderName);
        // The guessed folder is taken without the dialog only if it exists, holds the current
        // version and the user confirms. This path and a chosen folder of the current version
        // write the pointer file here; install writes it for the other paths.
        if (candidateDataFolder.exists() && 
            isVersionCurrent(readPreferences(candidateDataFolder)) && 
            FileUtils.confirm(null, FileUtils.replace(getLocalizedString("isExistingFolderDataFolderMss"), "$", candidateDataFolder.getPath()))) {
            writeDataFolderFile(candidateDataFolder.getPath());
            return candidateDataFolder.getPath();
        }
        // The guessed data folder cannot be used as it is. 
        // Show the option dialog box allowing the user to choose data folder location.
        // Prepare the message text
        JPanel dataFolderPrompt = new JPanel();
        dataFolderPrompt.setBackground(Color.WHITE);
        dataFolderPrompt.setOpaque(true);
        dataFolderPrompt.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // In the localized prompt, $1 becomes the folder name and $2 the guessed path. The
        // fixed-width DIV makes the label text wrap.
        JLabel promptLabel = new JLabel("<HTML><DIV style=\"width:400px\">" + 
        FileUtils.replace(FileUtils.replace(getLocalizedString("selectDataFolderLocationPrompt"), "$1", appFolderName), "$2", candidateDataFolder.getPath()));
        promptLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        promptLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dataFolderPrompt.add(promptLabel);
        // Prepare the option dialog box
        Object [] buttonLabels = new Object [] {getLocalizedString("OKButton"), getLocalizedString("selectAnotherLocationButton"), getLocalizedString("cancelButton")};
        int selection = JOptionPane.showOptionDialog(null, dataFolderPrompt, getLocalizedString("installationTitle"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttonLabels, getLocalizedString("OKButton"));
        File chosenDataFolderParent = defaultDataFolderParent;
        if (selection == JOptionPane.YES_OPTION)
            ; // nothing to do here
        else if (selection == JOptionPane.NO_OPTION) {
            // Let the user select the folder
            chosenDataFolderParent = chooseFolder(chosenDataFolderParent);
            if (chosenDataFolderParent == null) 
                System.exit(0);   
            candidateDataFolder = new File(chosenDataFolderParent, appFolderName);
        } else 
            System.exit(0);
        // Loops while the candidate exists. A folder of the current version is taken and recorded.
        // A folder of another version is taken only if the user confirms, without writing the
        // pointer here. Otherwise the user picks another parent or the process exits.
        while (candidateDataFolder.exists()) {
            if (isVersionCurrent(readPreferences(candidateDataFolder))) {
                writeDataFolderFile(candidateDataFolder.getPath());
                return candidateDataFolder.getPath();
            }
            else if (FileUtils.askYesNo(null, FileUtils.replace(getLocalizedString("confirmExistingFolderSelectionMss"), "$", candidateDataFolder.getPath())))
                return candidateDataFolder.getPath();
            else if (FileUtils.askYesNo(null, FileUtils.replace(getLocalizedString("selectAnotherLocationMss"), "$", appFolderName))) {
                chosenDataFolderParent = chooseFolder(chosenDataFolderParent);
                if (chosenDataFolderParent == null) 
                    System.exit(0);
                candidateDataFolder = new File(chosenDataFolderParent, appFolderName);
            } else
                System.exit(0);
        }
        // The candidate does not exist. Its path is returned neither created nor recorded; install
        // creates the folder and writes the pointer.
        return candidateDataFolder.getPath();
    }
    
    /**
     * Returns the chosen directory, or the parent when a file is chosen, or null when the chooser
     * is cancelled. Both callers end the process on null.
     */
    private static File chooseFolder(File currentDirectory) {
        JFileChooser fileChooser = new JFileChooser();
        if (System.getProperty("mrj.version") != null) {
            // When mrj.version is set, these client properties keep packages and application
            // bundles from being opened like folders in the chooser.
            fileChooser.putClientProperty("JFileChooser.packageIsTraversable", "never");
            fileChooser.putClientProperty("JFileChooser.appBundleIsTraversable", "never");
        }
        fileChooser.setCurrentDirectory(currentDirectory);
        int dialogResults;
        if ((dialogResults = fileChooser.showDialog(null, getLocalizedString("selectButton"))) == JFileChooser.APPROVE_OPTION) {
            File parentFile;
            File file = fileChooser.getSelectedFile();
            if (file.isDirectory())
                parentFile = file;
            else
                parentFile = file.getParentFile();
            return parentFile;
        } else 
            return null;
    }
    
    // The location comes from a bundled dataFolder.txt resource when present, otherwise 
    // from the platform's application support folder, falling back to the user's home folder.
    public static String getApplicationSupportFolder() {
        String appSupportFolder = null;
        // This classpath resource is separate from the dataFolder.txt pointer file in the support
        // folder. Its first line is a type and its second a name. "local" puts the name under the
        // home folder, "global" uses the name as a full path, and any other type is used as the
        // parent path.
        URL url = ClassLoader.getSystemResource("dataFolder.txt");
        if (url != null) {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                String pkgType = br.readLine();
                String pkgName = br.readLine();
                br.close();
                if (pkgType != null && pkgName != null) {
                    if (pkgType.equals("local"))
                        appSupportFolder = userHome + File.separator + pkgName;
                    else if (pkgType.equals("global"))
                        appSupportFolder = pkgName;
                    else
                        appSupportFolder = pkgType + File.separator + pkgName;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (appSupportFolder == null) {
            // When mrj.version is set, the base is Library/Application Support under the home
            // folder. Otherwise it is the APPDATA environment variable, or Application Data under
            // the home folder when that variable is unset or empty.
            if (System.getProperty("mrj.version") != null) {
                appSupportFolder = userHome + File.separator + "Library/Application Support";
            } else {
                appSupportFolder = System.getenv("APPDATA");
                if (appSupportFolder == null || "".equals(appSupportFolder))
                    appSupportFolder = userHome + File.separator + "Application Data";
            }
        }
        // A base that does not exist is replaced by the home folder, so the static block's single
        // mkdir has an existing parent to create into.
        if (!(new File(appSupportFolder).exists()))
            appSupportFolder = userHome;
        // The edition-specific folder name is always appended, whichever base was chosen.
        return appSupportFolder + File.separator + appFolderName;
    }
    
    public static String toNativeSeparators(String separatedStringWithSlashes) {
        // Zip entry names and paths in the installation file use '/', so callers convert them
        // before building a File from them.
        return FileUtils.replace(separatedStringWithSlashes, '/', File.separator);
    }
    
    // Copy a zip file entry to a disk file. The entry is the one named relativePath
    public static boolean copyZipFile(ZipFile zipFile, String relativePath, File destinationFile) throws IOException {
        // relativePath must match the entry name exactly, with '/' separators. A missing entry is
        // logged and returns false. Failures while copying or closing are caught, logged and
        // returned as false. installLog must be open.
        installLog.writeLine(new StringBuffer().append("Copy file: copying ").append(relativePath).append(" to ").append(destinationFile.toString()).toString());
        BufferedInputStream zipFileInput = null;
        ZipEntry zipEntry = zipFile.getEntry(relativePath);
        if (zipEntry == null) {
            installLog.writeLine("Error: file not found in zip file");
            return false;
        }
        try {
            try {
                zipFileInput = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                FileUtils.copyToFile(zipFileInput, destinationFile);
            } finally {
                if (zipFileInput != null) {
                    zipFileInput.close();
                }
            }
            return true;
        } catch (Exception e) {
            installLog.writeLine("Error: exception while copying the file");
            e.printStackTrace();
            return false;
        }
    }
    
    // Copy a zip folder to a disk folder. The disk folder will have the name given in relativePath
    public static boolean copyZipFolder(ZipFile zipFile, String relativePath) throws IOException {
        // The top folder is created with mkdir, so its parent must already exist. An existing
        // folder is reused.
        File destinationFolder = new File(getDataFolder(), toNativeSeparators(relativePath));
        if (destinationFolder.exists())
            installLog.writeLine(new StringBuffer().append("Copy folder ").append(relativePath).append(": folder ").append(destinationFolder.toString()).append(" exists already").toString());
        else {
            installLog.writeLine(new StringBuffer().append("Copy folder ").append(relativePath).append(": creating folder ").append(destinationFolder.toString()).toString());
            if (!destinationFolder.mkdir()) {
                installLog.writeLine("Error: folder creation failed");
                return false;
            }
        }
        
        // Scans every entry in the archive. The trailing '/' in the prefix keeps CostData from
        // matching an entry such as CostDataOld/x.
        Enumeration entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            String zipEntryName = zipEntry.getName();
            if (zipEntryName.startsWith(new StringBuffer().append(relativePath).append("/").toString())) {
                // found an entry in the folder to be copied
                File destinationFile = new File(getDataFolder(), toNativeSeparators(zipEntryName));
                // Directory entries are created with mkdir, which needs the parent to exist
                // already. A nested directory entry must therefore come after its parent's entry
                // in the archive.
                if (zipEntry.isDirectory()) {
                    if (destinationFile.exists())
                        installLog.writeLine(new StringBuffer().append("Copy folder ").append(relativePath).append(": folder ").append(destinationFile.toString()).append(" exists already").toString());
                    else {
                        installLog.writeLine(new StringBuffer().append("Copy folder ").append(relativePath).append(": creating folder ").append(destinationFile.toString()).toString());
                        if (!destinationFile.mkdir()) {
                            installLog.writeLine("Error: folder creation failed");
                            return false;
                        }
                    }
                } else {
                    // The first file that fails to copy stops the whole folder copy with false.
                    // Files already written stay in place.
                    BufferedInputStream zipFileInput = null;
                    try {
                        try {
                            installLog.writeLine(new StringBuffer().append("Copy folder ").append(relativePath).append(": copying file ").append(destinationFile.toString()).toString());
                            zipFileInput = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                            FileUtils.copyToFile(zipFileInput, destinationFile);
                        } finally {
                            if (zipFileInput != null) {
                                zipFileInput.close();
                            }
                        }
                    } catch (Exception e) {
                        installLog.writeLine("Error: file copy failed");
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    public static boolean isLanguageSupported(String languageCode) {
        // Exact match against the comma-separated languages saved by install. For example, "en,fr"
        // matches "fr" but not "FR".
        String [] languages = FileUtils.split(installPreferences.getProperty("languages"), ',');
        for (int i = 0; i < languages.length; i++)
            if (languages[i].equals(languageCode))
                return true;
        return false;
    }
    
    public static boolean isShoppingListLanguage(String languageCode) {
        // Compares with the shopping list language saved by install, so SLLanguage must already be
        // present.
        return installPreferences.getProperty("SLLanguage").equals(languageCode);
    }
    
    // Copy the installation data to the data folder, configuring the package
    // according to the edition, the shopping list language and the installed languages.
    public static boolean copyInstallationData() throws IOException {
        // Start with copying the installation data archive to a temporary file
        InputStream installationFileStream = null;
        FileOutputStream outputStream = null;
        File tempFile;
        try {
            // The bundled archive is copied to a temporary file first because ZipFile opens a file
            // on disk. The temporary file is deleted when the JVM exits.
            tempFile = File.createTempFile("SNC", ".zip");
            tempFile.deleteOnExit();
            installationFileStream = ClassLoader.getSystemResource("InstallationData.zip").openStream();
            byte [] buffer = new byte [10000];
            int bytesread;
            outputStream = new FileOutputStream(tempFile);
            // read returns -1 only at end of stream, so a read of zero bytes keeps the loop going.
            // The 10000-byte buffer is reused for every chunk.
            while ((bytesread = installationFileStream.read(buffer, 0, 10000)) > -1) {
                outputStream.write(buffer, 0, bytesread);
            }
        } catch (IOException e) {
            installLog.writeLine("Error copying installation data to temporary location");
            e.printStackTrace();
            return false;
        } finally {
            // A failure to close either stream also counts as a failed copy.
            try {
                if (installationFileStream != null)
                    installationFileStream.close();
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                installLog.writeLine("Error closing streams after copying data to temporary location");
                e.printStackTrace();
                return false;
            }
        }
        // Now do some parsing to find the data to be copied according to the edition as well as the default locale
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(tempFile);
        } catch (Exception e) {
            installLog.writeLine("Error reading the installation data file");
            e.printStackTrace();
            return false;
        }
        try {
            Element rootElement;
            try {
                // installation.txt is parsed as XML despite its extension. A missing resource or a
                // malformed document is logged and returns false.
                rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(ClassLoader.getSystemResource("installation.txt").openStream()).getDocumentElement();
            } catch (Exception e) {
                installLog.writeLine("Error parsing the installation file");
                e.printStackTrace();
                return false;
            }
            if (rootElement.getTagName().equals("installation")) {
            // unique root, check and parse it
                // <installation>
                //     <copyfile>...</copyfile>
                //     <copyfolder>...</copyfolder>
                //     <createfolder>...</createfolder>
                // </installation>
                installLog.writeLine(new StringBuffer().append("Installing ").append(ShoppingList.fullAppName).append(" to folder ").append(AppInstaller.getDataFolder()).toString());
                // Children are handled in document order, and the first failure returns false with
                // earlier copies left in place. Text and comment nodes between elements are
                // skipped by the instanceof test.
                NodeList nodeList = rootElement.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) { 
                    if (nodeList.item(i) instanceof Element) {                        // Parse this node
                        Element subElement = (Element) nodeList.item(i);
                        if (subElement.getTagName().equals("copyfile")) {
                        // <copyfile>
                        //     <filename>languagesTxt/fr.txt</filename>   Required
                        //     <destination>languagesTxt/fr.txt</destination>  Optional, use filename if missing
                        //     <mode>never</mode>                         Optional, default is never, can be always
                        //     <locale type="default">fr</locale>         Optional, type default restricts to the shopping list language
                        //     <edition>LIFR</edition>                    Optional, default is all editions
                        // </copyfile>
                            String fileName = null;
                            String destination = null;
                            String mode = "never";
                            boolean defaultLocaleOnly = false;
                            String locale = null;
                            boolean doCopy = true;
                            NodeList fileNameNodeList = subElement.getElementsByTagName("filename");                  
                            // filename is required: its first text child is read without any
                            // check.
                            fileName = fileNameNodeList.item(0).getChildNodes().item(0).getNodeValue();
                            NodeList destinationNodeList = subElement.getElementsByTagName("destination");                  
                            if (destinationNodeList.getLength() > 0) 
                                destination = destinationNodeList.item(0).getChildNodes().item(0).getNodeValue();
                            else
                                destination = fileName; 
                            NodeList modeNodeList = subElement.getElementsByTagName("mode");                  
                            if (modeNodeList.getLength() > 0) 
                                mode = modeNodeList.item(0).getChildNodes().item(0).getNodeValue();
                            NodeList localeNodeList = subElement.getElementsByTagName("locale");                  
                            if (localeNodeList.getLength() > 0) {
                                // Only type="default" limits the file to the shopping list
                                // language. A locale without that attribute only needs to be among
                                // the installed languages.
                                Node localeCategoryNode = localeNodeList.item(0).getAttributes().getNamedItem("type");
                                if (localeCategoryNode != null) {
                                    if (localeCategoryNode.getNodeValue().equals("default"))
                                        defaultLocaleOnly = true;
                                    else 
                                        defaultLocaleOnly = false;
                                } else 
                                    defaultLocaleOnly = false;
                                locale = localeNodeList.item(0).getChildNodes().item(0).getNodeValue();
                            }
                            NodeList editionNodeList = subElement.getElementsByTagName("edition");                  
                            if (editionNodeList.getLength() > 0) {
                                String editions = editionNodeList.item(0).getChildNodes().item(0).getNodeValue();
                                boolean thisEdition = false;
                                // Each single character of the edition list is compared with the
                                // edition code, so only a one-character code can match. For
                                // example, "LIFR" accepts the codes L, I, F and R.
                                for (int j = 0; j < editions.length(); j++)
                                    if (ReleaseInfo.getEditionCode().equals(editions.substring(j, j + 1))) 
                                        thisEdition = true;
                                if (!thisEdition) {    
                                    installLog.writeLine(new StringBuffer().append("copy file ").append(fileName).append(": not ").append(editions).append(" edition, skip").toString());
                                    doCopy = false;
                                }
                            }
                            // The mode is checked even when the edition has already ruled out the
                            // copy, so an unknown mode fails the whole install for every edition.
                            File destinationFile = new File(getDataFolder(), toNativeSeparators(destination)); 
                            // "never" keeps an existing destination, "always" copies whether or
                            // not it exists, and any other value is fatal.
                            if (mode.equals("never")) {
                                if (destinationFile.exists()) {
                                    installLog.writeLine(new StringBuffer().append("copy file ").append(fileName).append(": exists already, does not replace").toString());
                                    doCopy = false;
                                }
                            } else  if (!mode.equals("always")) {
                                    installLog.writeLine(new StringBuffer().append("copy file ").append(fileName).append(": unknown mode in installation file").toString());
                                    return false;
                            } 
                            if (locale != null) {
                                if (!isLanguageSupported(locale)) {
                                    doCopy = false;
                                    installLog.writeLine(new StringBuffer().append("copy file ").append(fileName).append(": locale ").append(locale).append(" not supported, will be skipped").toString());
                                } else if (defaultLocaleOnly && !isShoppingListLanguage(locale)) {
                                    doCopy = false;
                                    installLog.writeLine(new StringBuffer().append("copy file ").append(fileName).append(": locale ").append(locale).append(" not default, will be skipped").toString());
                                }
                            }
                            if (doCopy) {
                                if (!copyZipFile(zipFile, fileName, destinationFile))
                                return false;
                            }
                        } else if (subElement.getTagName().equals("copyfolder")) {
                        // <copyfolder>
                        //     <foldername>CostData</foldername>
                        //     <locale>en</locale> Optional, default is all locales.
                        //     <edition>LIR</edition> Optional, default is all editions.
                        // </copyfolder>
                            boolean doCopy = true;
                            NodeList fileNameNodeList = subElement.getElementsByTagName("foldername");                  
                            // copyfolder has no mode and no default-locale restriction. Its target
                            // folder is merged into when it already exists.
                            String folderName = fileNameNodeList.item(0).getChildNodes().item(0).getNodeValue();
                            NodeList editionNodeList = subElement.getElementsByTagName("edition");                  
                            if (editionNodeList.getLength() > 0) {
                                String editions = editionNodeList.item(0).getChildNodes().item(0).getNodeValue();
                                boolean thisEdition = false;
                                for (int j = 0; j < editions.length(); j++)
                                    if (ReleaseInfo.getEditionCode().equals(editions.substring(j, j + 1))) 
                                        thisEdition = true;
                                if (!thisEdition) {    
                                    installLog.writeLine(new StringBuffer().append("copy folder ").append(folderName).append(": not ").append(editions).append(" edition, skip").toString());
                                    doCopy = false;
                                }
                            }
                            NodeList localeNodeList = subElement.getElementsByTagName("locale");                  
                            String locale = null;
                            if (localeNodeList.getLength() > 0) {
                                locale = localeNodeList.item(0).getChildNodes().item(0).getNodeValue();
                            }
                            if (locale != null) {
                                if (!isLanguageSupported(locale)) {
                                    doCopy = false;
                                    installLog.writeLine(new StringBuffer().append("copy folder ").append(folderName).append(": locale ").append(locale).append(" not supported, will be skipped").toString());
                                } 
                            }
                            if (doCopy) {
                                if (!copyZipFolder(zipFile, folderName))
                                return false;
                            }
                        } else if (subElement.getTagName().equals("createfolder")) {
                        // <createfolder>
                        //     <foldername>...</foldername>
                        //     <edition>F</edition> Optional, default is all editions.
                        // </createfolder>
                            boolean doCreate = true;
                            NodeList editionNodeList = subElement.getElementsByTagName("edition");                  
                            NodeList fileNameNodeList = subElement.getElementsByTagName("foldername");                  
                            // Unlike copyfolder, mkdirs here also creates any missing parent
                            // folders.
                            String folderName = fileNameNodeList.item(0).getChildNodes().item(0).getNodeValue();
                            if (editionNodeList.getLength() > 0) {
                                String editions = editionNodeList.item(0).getChildNodes().item(0).getNodeValue();
                                boolean thisEdition = false;
                                for (int j = 0; j < editions.length(); j++)
                                    if (ReleaseInfo.getEditionCode().equals(editions.substring(j, j + 1))) 
                                        thisEdition = true;
                                if (!thisEdition) {    
                                    installLog.writeLine(new StringBuffer().append("creating folder ").append(folderName).append(": not ").append(editions).append(" edition, skip").toString());
                                    doCreate = false;
                                }
                            }
                            if (doCreate) {
                                File destinationFolder = new File(getDataFolder(), toNativeSeparators(folderName));
                                if (destinationFolder.exists()) {
                                    installLog.writeLine(new StringBuffer().append("creating folder ").append(folderName).append(": exists already, skip").toString());
                                } else {
                                    installLog.writeLine(new StringBuffer().append("creating folder ").append(destinationFolder.toString()).toString());
                                    if (!destinationFolder.mkdirs()) {
                                        installLog.writeLine(new StringBuffer().append("The creation of folder ").append(destinationFolder.toString()).append(" failed.").toString());
                                        return false;
                                    }
                                }
                            }
                        } else {
                            // An unrecognised child element stops the install instead of being
                            // skipped.
                            installLog.writeLine(new StringBuffer().append("Copying application data: unknown tag ").append(subElement.getTagName()).append(" in installation file.").toString());
                            return false;
                        }
                    }
                }
            // the operation was successful, return
                return true;
            } else {
                installLog.writeLine(new StringBuffer().append("Unknown tag in installation file: ").append(rootElement.getTagName()).append("").toString());
                return false;
            }
        } finally {
            // A return inside this finally replaces any earlier result, so a failure to close the
            // archive turns success into false.
            try {
                if (zipFile != null)
                    zipFile.close();
            } catch (IOException e) {
                installLog.writeLine("Error closing the installation data file");
                e.printStackTrace();
                return false;
            }
        }
    }
}
