package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.Clipboard;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Test;

/**
 * A recipe is dragged (or copied) out of the recipe list of one cookbook and dropped (pasted)
 * into the list of another through the lists' transfer handlers: it arrives whole, with its
 * persons and picture, and is saved in the other cookbook.
 */
public class RecipeTransferTest {

	@Test
	public void aRecipeGoesWholeFromOneCookbookListIntoAnother() throws Exception {
		Template template = RecipeTestData.install();
		Cookbook desserts = Cookbook.createCookbook(template);
		desserts.newCookbook("Desserts");
		Recipe pie = RecipeTestData.addRecipe(desserts, "Apple pie");
		pie.setImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		pie.save();
		Cookbook cakes = Cookbook.createCookbook(template);
		cakes.newCookbook("Cakes");

		IngredientSelectionList from = new IngredientSelectionList(template, desserts, true, true);
		IngredientSelectionList to = new IngredientSelectionList(template, cakes, true, true);
		assertTrue(from.getDragEnabled());
		// the selection comes back once the list's content is replaced (as when a cookbook opens)
		from.disableSelection();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		from.setSelectedIndex(0);
		assertEquals(pie, from.getSelectedItem());

		Clipboard clipboard = new Clipboard("drag");
		from.getTransferHandler().exportToClipboard(from, clipboard, TransferHandler.COPY);
		assertTrue(to.getTransferHandler().importData(to, clipboard.getContents(null)));

		Recipe copy = (Recipe) Cookbook.openCookbook(template, "Cakes").getRecipe(0);
		copy.loadFromFile(true);
		assertEquals("Apple pie", copy.getTitle());
		assertEquals(4, copy.getNbPersons());
		assertNotNull(copy.getImage());
		assertEquals(1, Cookbook.openCookbook(template, "Desserts").getRecipeCount());
	}
}
