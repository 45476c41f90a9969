/*
 * Runs the main window's browser tab against a local HttpServer on a free port: it redirects
 * /old.html to index.html, serves an index page with a link and a GET form and a second page, and
 * answers any other path with a Results page that echoes the raw query. installedDataFolder makes
 * a temporary data folder and points dataFolder.txt at it, and noFavorites deletes favorites.txt
 * before each test so counts start from zero. Every Swing call goes through onEdt, and
 * waitForTitle polls until a page has finished loading with the expected title.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.DefaultButtonModel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The browser tab loads a page, follows a link, goes back, submits a form, keeps favorites. */
public class BrowserTest {

	/** An installed data folder that the application support folder points at. */
	@BeforeClass
	public static void installedDataFolder() throws Exception {
		// Holds only the installation version, so the application treats it as an installed data
		// folder.
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currentInstallationVersion", "4.0.11");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		// Overwrites dataFolder.txt in the application support folder so the path read from it is
		// this new folder.
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
		// Keeps requests to the local server away from any configured HTTP proxy.
		System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
	}

	@Before
	public void noFavorites() {
		// favorites.txt under the data folder; delete simply returns false when the file is
		// absent.
		new File(Messages.getDataFolderPrefix() + "favorites.txt").delete();
	}

	@Test
	public void browsesAndKeepsFavorites() throws Exception {
		// Port 0 lets the system choose a free port, read back below to build the base URL; a
		// backlog of 0 takes the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/old.html")) {
				// A 302 with no body (length -1) and a relative Location, so opening old.html must
				// end on the Index page.
				ex.getResponseHeaders().set("Location", "index.html");
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			}
			// The text field is prefilled and the checkbox left unchecked, so the submitted query
			// should carry q but not veg; the Results page prints the raw query for the test to
			// read.
			String page = path.equals("/index.html")
					? "<html><head><title>Index</title></head><body><a href=\"second.html\">next</a>"
					+ "<form action=\"search\" method=\"get\"><input type=\"text\" name=\"q\" value=\"apple pie\">"
					+ "<input type=\"checkbox\" name=\"veg\"><input type=\"submit\" value=\"Go\"></form></body></html>"
					: path.equals("/second.html") ? "<html><head><title>Second</title></head><body>two</body></html>"
					: "<html><head><title>Results</title></head><body>" + ex.getRequestURI().getRawQuery() + "</body></html>";
			byte[] data = page.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/html");
			ex.sendResponseHeaders(200, data.length);
			OutputStream out = ex.getResponseBody();
			out.write(data);
			out.close();
		});
		server.start();
		try {
			final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			final MainWindow3 window = onEdt(() -> new MainWindow3(null));
			final Browser browser = window.getBrowser();

			onEdt(() -> { window.openUrl(new URL(base + "old.html")); return null; });
			waitForTitle(browser, "Index");
			// Fires an ACTIVATED hyperlink event, as a click on the link would.
			onEdt(() -> { browser.fireHyperlinkUpdate(new HyperlinkEvent(browser, HyperlinkEvent.EventType.ACTIVATED,
					new URL(base + "second.html"))); return null; });
			waitForTitle(browser, "Second");
			// Second is added to favorites while it shows, so the favorite keeps its title and
			// URL; going back then returns to Index and enables forward.
			onEdt(() -> { window.addToFavorites(); window.goBack(); return null; });
			waitForTitle(browser, "Index");
			assertTrue(onEdt(() -> browser.canGoForward()));

			// The form's submit model is taken from the HTML document; arming, pressing and
			// releasing it fires it the way a mouse click does.
			final DefaultButtonModel submit = onEdt(() -> submitButton(browser.getDocument()));
			onEdt(() -> { submit.setArmed(true); submit.setPressed(true); submit.setPressed(false); return null; });
			waitForTitle(browser, "Results");
			String text = onEdt(() -> browser.getDocument().getText(0, browser.getDocument().getLength()));
			// The space in apple pie is form-encoded as a plus; the query text is the failure
			// message.
			assertTrue(text, text.contains("q=apple+pie") && !text.contains("veg"));

			// A new window reads the favorites back, showing the one added was saved.
			Vector favorites = onEdt(() -> new MainWindow3(null).getFavorites());
			assertEquals(1, favorites.size());
			assertEquals("Second", ((NamedValue) favorites.get(0)).getName());
			assertEquals(base + "second.html", ((NamedValue) favorites.get(0)).getValue());
		} finally {
			server.stop(0);
		}
	}

	/** The favorites editor: a new entry moved up, one added and removed again; OK saves. */
	@Test
	public void editsFavorites() throws Exception {
		// Starts from A and B, adds and moves an entry, adds another, then calls DelegatingAction2
		// and DelegatingActionListener4 on the editor; a new window then reads the saved list,
		// expected to hold one New Favorite between A and B.
		Vector favorites = onEdt(() -> {
			MainWindow3 window = new MainWindow3(null);
			Vector list = new Vector();
			list.add(new NamedValue("A", "http://127.0.0.1/a.html"));
			list.add(new NamedValue("B", "http://127.0.0.1/b.html"));
			window.setFavorites(list);
			FavoritesEditor editor = new FavoritesEditor(window);
			ActionTarget.getFavoritesList(editor).addNewItem();
			ActionTarget.getFavoritesList(editor).moveSelectedUp();
			editor.getFavoritesList().addNewItem();
			new DelegatingAction2(editor).actionPerformed(null);
			new DelegatingActionListener4(editor).actionPerformed(null);
			return new MainWindow3(null).getFavorites();
		});
		assertEquals("[A, New Favorite, B]", favorites.toString());
	}

	private static DefaultButtonModel submitButton(Document doc) {
		// Walks every element of the document in order; a Swing HTML document keeps each form
		// control's model in the element's ModelAttribute, which for a submit input is a
		// DefaultButtonModel.
		ElementIterator it = new ElementIterator(doc);
		for (Element e = it.first(); e != null; e = it.next())
			if (e.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.INPUT
					&& "submit".equals(e.getAttributes().getAttribute(HTML.Attribute.TYPE)))
				return (DefaultButtonModel) e.getAttributes().getAttribute(StyleConstants.ModelAttribute);
		throw new AssertionError("no submit button");
	}

	private static void waitForTitle(Browser browser, String title) throws Exception {
		// At most 200 tries 50 ms apart, about ten seconds.
		for (int i = 0; i < 200; i++) {
			// The title counts only once loading has stopped, so the old page's title is not
			// matched in the middle of a load.
			Object shown = onEdt(() -> browser.isLoading() ? null : browser.getDocument().getProperty(Document.TitleProperty));
			if (title.equals(shown)) {
				onEdt(() -> null); // lets the load's last event-thread tasks run
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("page " + title + " not loaded");
	}

	/**
	 * Wraps the task so invokeAndWait runs it on the event thread and blocks until it ends; get
	 * returns its value, or throws an ExecutionException wrapping whatever the task threw.
	 */
	private static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}
}
