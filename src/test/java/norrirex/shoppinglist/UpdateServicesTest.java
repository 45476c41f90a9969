/*
 * Runs the software update check and the tip window against the local server started in setUp. The
 * update test writes latestVersion.txt into that server's folder to change what the check reads.
 * The tip test opens the window twice to check that the tip position carries over between
 * showings.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The software update check against the stand-in server, and the tip of the day. */
public class UpdateServicesTest {

	/**
	 * The folder served by the server started once in setUp.
	 */
	private static File standIn;

	@BeforeClass
	public static void setUp() throws Exception {
		DialogDriver.installedDataFolder();
		standIn = DialogDriver.startStandIn();
	}

	@Test
	public void updateCheckTellsWhetherANewerVersionIsOut() throws Exception {
		// Before latestVersion.txt is written, no newer version is reported.
		assertFalse(new SoftwareUpdateCheck().isNewVersionAvailable());
		// The version number goes on the first line and the download address on the second.
		Files.write(new File(standIn, "latestVersion.txt").toPath(),
				"4.1.0\nhttp://www.vendor.example/download/4.1.0\n".getBytes("UTF-8"));
		// The check runs in the background because it waits on its message dialog; the test
		// answers the dialog and then joins with a time limit.
		Thread check = DialogDriver.inBackground(new SoftwareUpdateCheck());
		DialogDriver.answer(DialogDriver.waitFor("A new version of Shopping List (4.1.0) is available."), "OK");
		check.join(10000);
	}

	private static void showTips() throws Exception {
		// The window is built on the event thread. Its IOException is wrapped because the lambda
		// cannot throw checked exceptions.
		SwingUtilities.invokeAndWait(() -> {
			try {
				new TipOfTheDayWindow(null).setVisible(true);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void tipsAreShownOneAfterTheOther() throws Exception {
		showTips();
		Window tips = DialogDriver.waitFor("Check the items you need");
		DialogDriver.click(tips, Messages.getString("nextTipButton"));
		DialogDriver.waitFor("Give each supermarket its own order");
		DialogDriver.answer(tips, Messages.getString("closeButton"));
		// the next start goes on with the tip after the last one shown
		showTips();
		// The second showing opens on the tip after the second one shown before.
		DialogDriver.answer(DialogDriver.waitFor("Keep the items you buy together"), Messages.getString("closeButton"));
	}
}
