package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The online recipe index is downloaded from the stand-in, filtered by category, searched
 * from the Search field of the Direct Access tool bar, and a recipe that its owner deletes online
 * leaves the index.
 */
public class DirectAccessIndexTest {

	@Test
	public void downloadFilterSearchAndDelete() throws Exception {
		DialogDriver.installedDataFolder();
		DialogDriver.startStandIn();
		HttpPageFetcher server = new HttpPageFetcher();
		assertEquals("SUCCESSFUL", server.post(ServerUrls.getServiceUrl(), "action=createAccount&email=ann%40example.org&pss=secret"));
		// The first line of the reply body is the container id; it is stored below and expected
		// back on the recipe.
		String contId = server.getBody().split("\n")[0];
		assertEquals("SUCCESSFUL", server.post(ServerUrls.getServiceUrl(), "action=uploadRecipe&email=ann%40example.org&pss=secret&recipe="
				+ URLEncoder.encode("<Recipe locale=\"en\"><RecipeTitle>Leek soup</RecipeTitle><Category>Soup</Category>"
						+ "<NbPersons>4</NbPersons></Recipe>", "UTF-8")));
		ShoppingList.setProperty("DBemail", "ann@example.org");
		ShoppingList.setProperty("DBpassword", "secret");
		ShoppingList.setProperty("DBcontId", contId);

		final DirectAccessIndex index = DirectAccessIndex.create(new Template(1, Locale.ENGLISH, "List", ""));
		// The value is -1 before any download has been made.
		assertEquals(-1L, index.getLastUpdateTime());
		Thread download = DialogDriver.inBackground(() -> index.downloadRecipeIndex());
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("recipeIndexDownloadedMss")), "OK");
		// The wait is bounded, so a download that never ends cannot hang the test.
		download.join(10000);

		assertEquals(1, index.getSize());
		RemoteRecipe soup = (RemoteRecipe) index.getElementAt(0);
		assertEquals("Leek soup", soup.getTitle());
		assertEquals(contId, String.valueOf(soup.updateFlags()));
		NameValuePair category = null;
		// The category list holds entries other than NameValuePair; the loop keeps the last
		// NameValuePair, which must be Soup.
		for (Object entry : index.getCategoryList())
			if (entry instanceof NameValuePair)
				category = (NameValuePair) entry;
		assertEquals("Soup", category.toString());
		index.setCategoryFilter(new String[] { category.getKey() });
		assertEquals(1, index.getSize());
		// Appending 0 makes a key that no category has, so the view empties.
		index.setCategoryFilter(new String[] { category.getKey() + "0" });
		assertEquals(0, index.getSize());

		// the cache keeps the index for the next start
		assertEquals(1, DirectAccessIndex.create(new Template(1, Locale.ENGLISH, "List", "")).getSize());

		// a search typed in the Search field of the tool bar, in a window of the default width
		JFrame window = new JFrame();
		DARecipeScrollPane[] pane = { null };
		// The pane is built, shown and laid out on the event thread, and the array lets the lambda
		// hand it back.
		SwingUtilities.invokeAndWait(() -> {
			pane[0] = new DARecipeScrollPane(null, new Template(1, Locale.ENGLISH, "List", ""));
			window.add(pane[0]);
			window.setSize(800, 600);
			window.setVisible(true);
			pane[0].refresh();
			window.validate();
		});
		JTextField search = (JTextField) DialogDriver.find(pane[0], NoStretchTextField.class);
		assertEquals(60, search.getWidth());
		JList recipes = (JList) DialogDriver.find(pane[0], IngredientSelectionList.class);
		SwingUtilities.invokeAndWait(() -> {
			search.setText("leek");
			// Runs the action bound to Enter in the field's input map, as a key press would, with
			// no event.
			search.getActionMap().get(search.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))).actionPerformed(null);
		});
		assertEquals(1, recipes.getModel().getSize());
		assertEquals("Leek soup", recipes.getModel().getElementAt(0).toString());
		SwingUtilities.invokeAndWait(window::dispose);

		// The filter is cleared first, so the size below counts every downloaded recipe.
		index.setCategoryFilter(null);
		index.deleteRecipe(soup);
		assertEquals(0, index.getSize());
	}
}
