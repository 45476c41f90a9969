/*
 * Checks licence keys, the trial, key requests, online registration and About against a freshly
 * installed data folder. The class setup installs that folder, starts DialogDriver.startStandIn,
 * whose returned folder receives the request logs, and then starts the application once for all
 * tests. Each dialog test opens its modal dialog on a background thread, waits for the window by
 * its title, types and clicks through it with DialogDriver, then joins the thread. Each test then
 * checks the ShoppingList properties and the log files. All tests share one set of properties, so
 * the trial test restores the trial date it changes.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence key, the trial and beta key requests (refused by the stand-in), the online
 * registration, About, and the trial of a fresh install.
 */
public class RegistrationTest {

	/**
	 * Folder returned by DialogDriver.startStandIn; log looks here for installs.log,
	 * keyRequests.log and registrations.log.
	 */
	private static File standIn;

	@BeforeClass
	public static void freshInstall() throws Exception {
		// The data folder has to exist before startApplication runs, because the first test reads
		// the trial and the install ping that this start produces.
		DialogDriver.installedDataFolder();
		standIn = DialogDriver.startStandIn();
		ShoppingList.startApplication();
	}

	private static String log(String name) throws Exception {
		File file = new File(standIn, name);
		// Polls up to 50 times at 100 ms, about five seconds; if the file is still missing,
		// readAllBytes throws and the test fails with that exception.
		for (int i = 0; i < 50 && !file.exists(); i++)
			Thread.sleep(100);
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void freshInstallStartsTheTrialAndSendsThePing() throws Exception {
		assertEquals(46, RegistrationChecker.getTrialDaysLeft());
		assertFalse(RegistrationChecker.isTrialExpired());
		assertTrue(log("installs.log"), log("installs.log").contains("edition=Reader version=4_0"));
		String started = ShoppingList.getProperty("trialDate");
		try {
			// 48L keeps the product in long: 48 × 24 × 3600 × 1000 = 4,147,200,000 ms, more than
			// an int holds. Going 48 days back passes the 46-day trial, so the days left turn
			// negative.
			ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis() - 48L * 24 * 3600 * 1000));
			assertTrue(RegistrationChecker.getTrialDaysLeft() < 0);
			assertTrue(RegistrationChecker.isTrialExpired());
			// a later start keeps the trial date
			ShoppingList.startTrialAndUpdateCheck();
			assertTrue(RegistrationChecker.isTrialExpired());
		} finally {
			// Restores the fresh trial date so later tests still see an unexpired trial.
			ShoppingList.setProperty("trialDate", started);
		}
	}

	@Test
	public void typedKeysAreCheckedAndWrongOnesRefused() throws Exception {
		final LicenseKeyDialog dialog = new LicenseKeyDialog(null, true);
		// -1 shows that showDialog never returned; Cancel makes it 0.
		final int[] result = { -1 };
		Thread shown = DialogDriver.inBackground(() -> result[0] = dialog.showDialog());
		Window form = DialogDriver.waitFor(Messages.getString("licenseKeyTitle"));
		DialogDriver.type(form, "Ann Lee", "1234-5678-90");
		DialogDriver.click(form, "OK");
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("registrationNumberInvalidWarning")), "OK");
		// well formed, but not made for this name, edition and version
		DialogDriver.type(form, "Ann Lee", "1234-1234-1234-1234-1234-1234-1234");
		DialogDriver.click(form, "OK");
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("registrationNumberWrongNameWarning")), "OK");
		DialogDriver.click(form, Messages.getString("cancelButton"));
		shown.join(10000);
		assertEquals(0, result[0]);
		assertEquals("", ShoppingList.getProperty("rNum"));
		assertFalse(ShoppingList.isRegistered());
	}

	@Test
	public void trialKeyRequestIsRefusedAndTheRegistrationSent() throws Exception {
		Thread shown = DialogDriver.inBackground(() -> new LicenseRegistrationDialog(null));
		Window form = DialogDriver.waitFor(Messages.getString("temporaryLicenseKeyTitle"));
		DialogDriver.type(form, "Ann", "Lee", "ann@example.org");
		DialogDriver.click(form, "OK");
		// The refusal names the typed address, yet the key request and the registration are both
		// still logged.
		DialogDriver.answer(DialogDriver.waitFor("No trial key is given to ann@example.org"), "OK");
		shown.join(10000);
		assertTrue(log("keyRequests.log").contains("tempKey email=ann@example.org"));
		assertTrue(log("registrations.log").contains("Ann Lee <ann@example.org> wantsMail=1"));
		assertEquals("", ShoppingList.getProperty("rNum"));
		assertEquals("ann@example.org", ShoppingList.getProperty("emailFrom"));
	}

	@Test
	public void onlineRegistrationIsSent() throws Exception {
		Thread shown = DialogDriver.inBackground(() -> new RegistrationDialog(null, true));
		Window form = DialogDriver.waitFor(Messages.getString("onlineRegistrationTitle"));
		// Without an @ the address is refused with regInvalidEmailWarning, and the same form is
		// retyped.
		DialogDriver.type(form, "Bo", "Berg", "bo at example.org");
		DialogDriver.click(form, "OK");
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("regInvalidEmailWarning")), "OK");
		DialogDriver.type(form, "Bo", "Berg", "bo@example.org");
		DialogDriver.click(form, "OK");
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("onlineRegSuccessfulMss")), "OK");
		shown.join(10000);
		assertEquals("true", ShoppingList.getProperty("registeredOnline"));
		assertTrue(log("registrations.log").contains("Bo Berg <bo@example.org>"));
	}

	@Test
	public void aboutShowsTheRegistration() throws Exception {
		SwingUtilities.invokeAndWait(() -> new AboutDialog("about").setVisible(true));
		// No test here stores a key, so About shows the not-registered text.
		Window about = DialogDriver.waitFor(Messages.getString("programNotRegistered"));
		SwingUtilities.invokeAndWait(() -> about.dispose());
	}
}
