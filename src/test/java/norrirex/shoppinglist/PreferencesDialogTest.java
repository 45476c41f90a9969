package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preferences dialog opens with its pages; what is changed on them is saved in the data
 * folder's preferences file when OK is pressed, and read by the code that uses it. Cancel saves
 * nothing.
 */
public class PreferencesDialogTest {

	@BeforeClass
	public static void installedDataFolder() throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currentInstallationVersion", "4.0.11");
		installation.setProperty("languages", "en");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		new File(data, "NutritionScripts").mkdir();
		new File(AppInstaller.appSupportFolder).mkdirs();
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
	}

	/** The dialog on the screen, which the person of showAndAnswer changes. */
	private static PreferencesDialog dialog;

	/** Opens the dialog at the given page, lets the person change it, then presses the button. */
	private static boolean showAndAnswer(int tab, final Runnable person, final String button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new PreferencesDialog(null, new Template(1, Locale.ENGLISH, "List", ""));
			}
		});
		final Exception[] failure = new Exception[1];
		Thread answerer = new Thread() {
			public void run() {
				try {
					while (!dialog.isShowing())
						Thread.sleep(100);
					SwingUtilities.invokeAndWait(person);
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() { DialogDriver.clickNow(dialog, Messages.getString(button)); }
					});
				} catch (Exception e) {
					failure[0] = e;
					dialog.dispose();
				}
			}
		};
		answerer.start();
		boolean saved = dialog.showTab(tab);
		answerer.join();
		if (failure[0] != null)
			throw failure[0];
		return saved;
	}

	@Test
	public void changesOnThePagesAreSavedAndUsed() throws Exception {
		assertTrue(showAndAnswer(PreferencesTabbedPane.tabCount, new Runnable() {
			public void run() {
				// the e-mail page: the server, and SSL, which sets the port
				EmailPreferencesPanel email = (EmailPreferencesPanel) DialogDriver.find(dialog, EmailPreferencesPanel.class);
				assertTrue(email.isShowing());
				((JTextField) DialogDriver.find(email, JTextField.class)).setText("smtp.example.org");
				EmailPreferencesPanel.getCheckBox(email).doClick();
				assertEquals("465", EmailPreferencesPanel.getSizeField(email).getText());
				// the general page: the currency
				CurrencySettingsPanel costing = (CurrencySettingsPanel) DialogDriver.find(dialog, CurrencySettingsPanel.class);
				costing.currencyCombo.setSelectedItem("EUR, Euro");
				// the appearance page: the code at the top of HTML pages
				PreferencesPanel html = (PreferencesPanel) DialogDriver.find(dialog, PreferencesPanel.class);
				PreferencesPanel.setLogoCode(html, "<img src='logo.png'>");
				DialogDriver.clickNow(html, Messages.getString("isHTMLLogoCodeButton"));
			}
		}, "OKButton"));

		Properties file = new PreferencesStore(new Properties());
		assertEquals("smtp.example.org", file.getProperty("SMTPServer"));
		assertEquals("465", file.getProperty("serverPort"));
		assertEquals("EUR", file.getProperty("currency"));
		assertEquals("true", file.getProperty("isHTMLLogoCode"));
		assertEquals("EUR", ShoppingList.getCurrencyFormat().getCurrency().getCurrencyCode());
		assertTrue(ListFormatter.getBannerHtml().contains("<img src='logo.png'>"));
	}

	@Test
	public void cancelSavesNothing() throws Exception {
		final String margin = ShoppingList.getProperty("marginTop");
		assertFalse(showAndAnswer(5, new Runnable() {
			public void run() {
				PrintOptionsPanel print = (PrintOptionsPanel) DialogDriver.find(dialog, PrintOptionsPanel.class);
				((JTextField) DialogDriver.find(print, JTextField.class)).setText("10");
			}
		}, "cancelButton"));
		assertEquals(margin, ShoppingList.getProperty("marginTop"));
		assertEquals(margin, new PreferencesStore(new Properties()).getProperty("marginTop", margin));
	}
}
