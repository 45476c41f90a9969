package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A recipe with an ingredient line, directions and a picture turned in the picture editor is
 * saved in the cookbook's files, read back by a new cookbook object, shown in its own window and
 * in the cooking view, then deleted.
 */
public class RecipeTest {

	static Template template;

	@BeforeClass
	public static void install() throws Exception {
		template = RecipeTestData.install();
	}

	@Test
	public void recipeIsSavedReadBackShownAndDeleted() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		Recipe recipe = RecipeTestData.addRecipe(book, "Pancakes");

		final BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		final Action2[] editor = new Action2[1];
		Thread editing = DialogDriver.inBackground(() -> editor[0] = new Action2(picture));
		Window window = DialogDriver.waitFor(Messages.getString("editImageButtonText"));
		DialogDriver.click(window, Messages.getString("rotateRightButtonText"));
		DialogDriver.click(window, Messages.getString("OKButton"));
		editing.join();
		assertTrue(editor[0].isConfirmed());
		recipe.setImage(editor[0].getResult());
		recipe.setModified(true);
		recipe.save();

		Cookbook restarted = Cookbook.createCookbook(template);
		Recipe read = (Recipe) ((Vector) restarted.getTitleIndex().get("pancakes")).get(0);
		read.loadFromFile(true);
		assertEquals("Mix and bake.", read.getNote());
		assertEquals(1, read.getItemCount());
		assertEquals(20, read.getImage().getWidth());
		assertEquals(40, read.getImage().getHeight());

		final RecipeFrame[] frame = new RecipeFrame[1];
		ShoppingList.setProperty("titleFontSize", "31");
		SwingUtilities.invokeAndWait(() -> frame[0] = new RecipeFrame(read, read.getTitle()));
		assertTrue(DialogDriver.text(frame[0].recipePanel.view).contains("Pancakes")
				|| frame[0].recipePanel.view.getText().contains("Pancakes"));
		// the title is in the size set on the appearance page
		HTMLDocument page = (HTMLDocument) frame[0].recipePanel.view.getDocument();
		Element title = page.getElement(page.getDefaultRootElement(), StyleConstants.NameAttribute, HTML.Tag.H1);
		assertEquals(31, page.getStyleSheet().getFont(page.getStyleSheet().getRule(HTML.Tag.H1, title)).getSize());
		Thread cooking = DialogDriver.inBackground(() -> new CookingViewDialog(frame[0], read));
		Window view = null;
		for (int i = 0; i < 50 && view == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof CookingViewDialog && w.isShowing())
					view = w;
		}
		assertTrue(((CookingViewDialog) view).recipeScroll.view.getText().contains("Pancakes"));
		// a dispose that comes before the modal show() waits is missed: dispose until it returns
		while (cooking.isAlive()) {
			SwingUtilities.invokeAndWait(view::dispose);
			cooking.join(500);
		}
		SwingUtilities.invokeAndWait(frame[0]::dispose);

		File file = read.getFile();
		assertTrue(restarted.removeRecipe(read));
		assertFalse(file.exists());
		assertEquals(0, Cookbook.createCookbook(template).getRecipeCount());
	}

	/** A free-text line linked to the item found by its text puts that item on the list. */
	@Test
	public void freeTextLineIsLinkedToAnItem() throws Exception {
		Template list = new Template(2, Locale.ENGLISH, "List", "");
		list.addCategory(1, "Baking", true);
		CategoryNode baking = list.getCategory(0);
		ShoppingItem2 flour = baking.insertItem(0, "Flour", "", false);
		IngredientTreeNode line = list.addItem(baking, true, "flour", "2 kg");
		Thread linking = DialogDriver.inBackground(() -> new RecipeLinkDialog(line));
		RecipeLinkDialog dialog = (RecipeLinkDialog) DialogDriver.waitFor(Messages.getString("itemLinkEditorPrompt"));
		SwingUtilities.invokeAndWait(() -> ItemSearchPanel.getComboBox(dialog.editor).setSelectedIndex(0));
		linking.join();
		assertTrue(dialog.accepted);
		assertTrue(flour.isQuantityAdded());
		assertEquals("2 kg", flour.getQuantities());
		assertEquals(1, baking.getChildCount());
	}
}
