package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.apple.eawt.Application;

/**
 * Started as on a Mac, the main window registers its handler; the application menu's About
 * and Preferences and the Finder's open-file events of a list, a recipe and a cookbook, delivered
 * through the com.apple.eawt stand-in, land in the window; the cooking view reads a recipe aloud
 * through AppleScript.
 */
public class MacApplicationHandlerTest {

	@Test
	public void finderEventsLandInTheMainWindowAndTheCookingViewReadsAloud() throws Exception {
		System.setProperty("mrj.version", "1");
		File home = new File(System.getProperty("user.home"));
		new File(home, "Library/Application Support").mkdirs();
		File data = DialogDriver.freshInstall();
		ShoppingList.logToFile = false;
		ShoppingList.main(new String[0]);
		for (int i = 0; i < 600 && (ShoppingList.getMainFrame() == null || !ShoppingList.getMainFrame().isShowing()); i++)
			Thread.sleep(100);
		MainTabbedPane pane = ShoppingList.getMainPane();
		Application mac = Application.getApplication();

		assertTrue(mac.deliver("about", null));
		SwingUtilities.invokeAndWait(() -> { });
		boolean shown = false;
		for (Frame frame : Frame.getFrames())
			shown |= frame instanceof AboutDialog && frame.isVisible();
		assertTrue(shown);
		assertTrue(mac.deliver("preferences", null));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("preferencesTitle")), Messages.getString("cancelButton"));

		// a list file becomes the window's list
		TemplateStore store = TemplateStore.load("1");
		store.getTemplate().getCategory(0).getItem(0).setQuantityAdded(true);
		File list = new File(data, "week.snc");
		assertEquals(0, new FileManager(store).write(list));
		assertTrue(mac.deliver("openFile", list.getPath()));
		// the list shown has never been saved to a file: the window asks first
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("saveModQuestion")), "No");
		assertTrue(MainTabbedPane.getDatabase().getShoppingList().getCategory(0).getItem(0).isQuantityAdded());

		// a recipe file is imported into the cookbook the recipe tab shows
		Cookbook cakes = Cookbook.createCookbook(ShoppingList.getSession().getTemplate());
		cakes.newCookbook("Cakes");
		Recipe pancakes = RecipeTestData.addRecipe(cakes, "Pancakes");
		File scx = new File(data, "pancakes.scx");
		Files.write(scx.toPath(), new RecipeXmlExporter(new Recipe[] { pancakes }, "", false, true, false, 2).getXml().getBytes("UTF-8"));
		assertTrue(mac.deliver("openFile", scx.getPath()));
		SwingUtilities.invokeAndWait(() -> { });
		assertNotNull(ShoppingList.getCookbook().getTitleIndex().get("pancakes"));

		// a cookbook archive from elsewhere opens in the recipe tab
		File archive = new File(data, "Cakes.scb");
		assertTrue(cakes.saveTo(cakes.getSettings().getPassword(), archive, false, false));
		assertTrue(mac.deliver("openFile", archive.getPath()));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(3, pane.getSelectedTab());
		assertEquals("Cakes", ShoppingList.getCookbook().getTitle());
		assertEquals(1, ShoppingList.getCookbook().getRecipeCount());

		// the cooking view: the microphone button installs the speech commands, then "read this recipe"
		File speech = new File(home, "Library/Speech/Speakable Items/Application Speakable Items/JavaApplicationStub");
		speech.mkdirs();
		Thread cooking = DialogDriver.inBackground(() -> new CookingViewDialog(ShoppingList.getMainWindow(), pancakes));
		CookingViewDialog view = null;
		for (int i = 0; i < 50 && view == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof CookingViewDialog && w.isShowing())
					view = (CookingViewDialog) w;
		}
		PrintStream stdout = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said, true, "UTF-8"));
		try {
			final CookingViewDialog dialog = view;
			SwingUtilities.invokeAndWait(() -> dialog.mikeButton.doClick());
			SwingUtilities.invokeAndWait(() -> ((JComponent) dialog.getContentPane()).getActionMap()
					.get("startReadRecipe").actionPerformed(null));
			for (int i = 0; i < 100 && view.readingThread != null; i++)
				Thread.sleep(100);
		} finally {
			System.setOut(stdout);
		}
		String words = said.toString("UTF-8");
		assertTrue(new File(speech, "Read this recipe.scpt").exists());
		assertTrue(words, words.contains("say: Pancakes\n"));
		assertTrue(words, words.contains("say: 2 cups. flour\n"));
		assertTrue(words, words.contains("say: Mix and bake.\n"));
		SwingUtilities.invokeAndWait(view::dispose);
		cooking.join();
	}
}
