package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import norrirex.shoppinglist.wizard.LanguageOption;
import norrirex.shoppinglist.wizard.WizardPanel;
import norrirex.shoppinglist.wizard.WizardSettings;

/**
 * The first start asks for the data folder and runs the installation wizard, which writes
 * installationPreferences and copies the bundled data; the next start skips both. A background
 * thread answers the dialogs as a person would: OK for the data folder, then in the wizard English
 * and French only, French for the shopping list, metric units, Next until Finish.
 */
public class AppInstallerTest {

    private volatile int wizardsShown = 0;
    private volatile boolean declineNext = false;
    private WizardPanel wizard = null;
    private final Set<Window> seen = new HashSet<Window>();

    @Test
    public void firstStartInstallsOnceAndNextStartSkips() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        new File(home, ".config").mkdir();
        System.setProperty("user.home", home.getPath());
        Locale.setDefault(Locale.US);
        Thread answerer = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() { answerDialogs(); }
                        });
                        Thread.sleep(200);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        };
        answerer.start();
        try {
            // AppInstaller reads user.home once; a test that loaded it before would point it elsewhere.
            assertEquals(home.getPath(), AppInstaller.userHome);
            String dataFolder = AppInstaller.getDataFolder();
            assertEquals(new File(home, AppInstaller.appFolderName).getPath(), dataFolder);
            AppInstaller.install();

            Properties prefs = new Properties();
            prefs.load(new FileInputStream(new File(dataFolder, "installationPreferences")));
            assertEquals("en,fr", prefs.getProperty("languages"));
            assertEquals("fr", prefs.getProperty("SLLanguage"));
            assertEquals("metric", prefs.getProperty("unit"));
            assertEquals("USD", prefs.getProperty("currency"));
            assertEquals("0", prefs.getProperty("importMode"));
            assertEquals("4.0.11", prefs.getProperty("currentInstallationVersion"));
            assertEquals("fr", ShoppingList.getProperty("defaultLocale"));
            // The user's template only in the shopping list language, the rest for each language.
            assertTrue(new File(dataFolder, "Templates/T1_fr.snctem").exists());
            assertFalse(new File(dataFolder, "Templates/T1_en.snctem").exists());
            assertTrue(new File(dataFolder, "Templates/T0_en.snctem").exists());
            assertTrue(new File(dataFolder, "languagesTxt/fr.txt").exists());
            assertTrue(new File(dataFolder, "NutritionData").isDirectory());

            // Next start: the data folder comes from dataFolder.txt and nothing is installed again.
            long logLength = new File(dataFolder, "InstallationLog.txt").length();
            assertEquals(dataFolder, AppInstaller.findDataFolder());
            AppInstaller.install();
            assertEquals(logLength, new File(dataFolder, "InstallationLog.txt").length());
            assertEquals(1, wizardsShown);

            // A start that declines the found folder and takes it again with OK remembers it too.
            File pointer = new File(AppInstaller.appSupportFolder, "dataFolder.txt");
            pointer.delete();
            declineNext = true;
            assertEquals(dataFolder, AppInstaller.findDataFolder());
            assertTrue(pointer.exists());

            // An empty dataFolder.txt counts as none: the found folder is confirmed and written to it.
            Files.write(pointer.toPath(), new byte[0]);
            assertEquals(dataFolder, AppInstaller.findDataFolder());
            assertTrue(pointer.length() > 0);
        } finally {
            answerer.interrupt();
        }
    }

    private void answerDialogs() {
        for (Window window : Window.getWindows()) {
            // A window is answered from the pass after it showed: JOptionPane clears its value when
            // the window-shown event comes, and a click before that would read as the dialog closed.
            if (!window.isShowing() || seen.add(window))
                continue;
            if (DialogDriver.find(window, JOptionPane.class) != null && declineNext) {
                declineNext = false;
                DialogDriver.clickNow(window, "Cancel");
            } else if (DialogDriver.find(window, JOptionPane.class) != null) {
                ((AbstractButton) DialogDriver.find(window, AbstractButton.class)).doClick();
            } else if (DialogDriver.find(window, WizardPanel.class) != null) {
                if (DialogDriver.find(window, WizardPanel.class) != wizard) {
                    wizard = (WizardPanel) DialogDriver.find(window, WizardPanel.class);
                    wizardsShown++;
                    for (Iterator iter = WizardSettings.languages.iterator(); iter.hasNext();) {
                        LanguageOption option = (LanguageOption) iter.next();
                        option.includeBox.setSelected(option.locale.equals(Locale.ENGLISH) || option.locale.equals(Locale.FRENCH));
                        if (option.locale.equals(Locale.FRENCH))
                            option.defaultBox.setSelected(true);
                    }
                    DialogDriver.clickNow(window, WizardPanel.localize("metricUnit"));
                }
                if (!DialogDriver.clickNow(window, "Next"))
                    DialogDriver.clickNow(window, "Finish");
            }
        }
    }
}
