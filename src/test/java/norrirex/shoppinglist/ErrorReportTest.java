package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Help > Send error report sends the report and the log as a zip by PUT; the stand-in keeps it. */
public class ErrorReportTest {

	@Test
	public void errorReportIsSentWithTheLogAndKept() throws Exception {
		File data = DialogDriver.installedDataFolder();
		Files.write(new File(data, "stdouterr.txt").toPath(), "java.lang.IllegalStateException: list closed\n".getBytes("UTF-8"));
		File standIn = DialogDriver.startStandIn();
		// the report goes by https alone
		System.clearProperty("http.proxyHost");
		final boolean[] sent = { false };
		Thread shown = DialogDriver.inBackground(() -> sent[0] = HelpMenu.showErrorReportDialog("Ann Lee", "ann@example.org"));
		// The three editable fields take the name, the email and the description, in that order.
		DialogDriver.type(DialogDriver.waitFor(Messages.getString("errorReportTitle")), "Ann Lee", "ann@example.org",
				"The list closed when I added an item.");
		DialogDriver.click(DialogDriver.waitFor(Messages.getString("errorReportTitle")), Messages.getString("sendButton"));
		shown.join(10000);
		assertTrue(sent[0]);
		File[] reports = new File(standIn, "errorReports").listFiles();
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
		// Contact me stays false because nothing ticks it.
		assertTrue(report, report.startsWith("Name: Ann Lee\nEmail: ann@example.org\nContact me: false\nisCrash: no"));
		assertTrue(report, report.contains("The list closed when I added an item.\n"));
		assertTrue(report, report.contains("IllegalStateException: list closed"));
	}
}
