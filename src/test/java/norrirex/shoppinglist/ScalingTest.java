package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recipe window scales a recipe by persons, and one made by yield by its portion size; a
 * scaled copy is saved in the cookbook, its volumes weighed when the preferences say so.
 */
public class ScalingTest {

	static Template template;

	@BeforeClass
	public static void install() throws Exception {
		ListTestData.install();
		template = TemplateStore.load("1").getTemplate();
	}

	/** Types the persons and portion size in the recipe's window and clicks Calculate. */
	static void scale(final Recipe recipe, final String persons, final String portion) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			RecipeFrame frame = new RecipeFrame(recipe, recipe.getTitle());
			frame.personsField.setText(persons);
			frame.portionField.setText(portion);
			frame.calculateButton.doClick();
			frame.dispose();
		});
	}

	@Test
	public void scaleByPersonsAndPortionAndSaveACopy() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		Recipe soup = RecipeTestData.addRecipe(book, "Soup");
		scale(soup, "6", "1");
		assertEquals(6, soup.getScaledNbPersons(), 1e-9);
		assertEquals(1.5, soup.getScaleFactor(), 1e-9);

		Recipe pie = RecipeTestData.addRecipe(book, "Pie");
		pie.setNbPersons(0);
		pie.setYieldText("2 pies");
		scale(pie, "0", "3");
		assertEquals(1.5, pie.getScaleFactor(), 1e-9);

		Recipe copy = soup.copyScaled(template, false, 0, false, 8, soup.getBaseScale(), false);
		copy.setTitle("Soup for 8");
		Vector added = new Vector();
		added.add(copy);
		book.addRecipes(added);
		Recipe read = (Recipe) ((Vector) Cookbook.createCookbook(template).getTitleIndex().get("soup for 8")).get(0);
		read.loadFromFile(false);
		assertEquals(8, read.getNbPersons());
		assertEquals(soup.getItemCount(), read.getItemCount());
	}

	/** The recipe page of the window shows the amounts for the persons typed. */
	@Test
	public void thePageShowsTheScaledAmounts() throws Exception {
		Recipe bread = RecipeTestData.addRecipe(Cookbook.createCookbook(template), "Bread");
		String[] page = { null };
		SwingUtilities.invokeAndWait(() -> {
			RecipeFrame frame = new RecipeFrame(bread, bread.getTitle());
			frame.personsField.setText("6");
			frame.calculateButton.doClick();
			page[0] = frame.recipePanel.view.getText();
			frame.dispose();
		});
		assertTrue(page[0], page[0].contains("3 cups"));
	}

	/** Recipes > Scale Recipe with "Convert volumes to weights when scaling": flour weighs 125 g a cup. */
	@Test
	public void aScaledCopyWeighsItsVolumes() throws Exception {
		ShoppingList.setProperty("convertVolumeToWeightUnitsWhenScaled", "true");
		Recipe bread = RecipeTestData.addRecipe(Cookbook.createCookbook(template), "Banana bread");
		Recipe[] copy = { null };
		Thread scaling = DialogDriver.inBackground(() -> copy[0] = RecipeExporter.promptForScaledRecipe(null, bread, true));
		Window dialog = DialogDriver.waitFor(AppInstaller.getLocalizedString("nbPersonsPrompt"));
		DialogDriver.type(dialog, "Banana bread for 6", "6");
		DialogDriver.answer(dialog, "OK");
		scaling.join();
		assertEquals("Banana bread for 6", copy[0].getTitle());
		assertEquals("375 g flour", copy[0].getItem(0).toString());
	}

	/** Closing the Scale Recipe dialog by its window's close button gives no copy, as Cancel does. */
	@Test
	public void closingTheScaleDialogGivesNoCopy() throws Exception {
		Recipe bread = RecipeTestData.addRecipe(Cookbook.createCookbook(template), "Rye bread");
		Recipe[] copy = { bread };
		Thread scaling = DialogDriver.inBackground(() -> copy[0] = RecipeExporter.promptForScaledRecipe(null, bread, true));
		Window dialog = DialogDriver.waitFor(AppInstaller.getLocalizedString("nbPersonsPrompt"));
		DialogDriver.type(dialog, "Rye bread for 6", "6");
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		scaling.join();
		assertNull(copy[0]);
	}

	/**
	 * A copy's line: its amount scaled (never the old one beside it); with atomize a volume that
	 * the item's weights weigh becomes grams, one they do not weigh stays; translate scales the
	 * comment too.
	 */
	@Test
	public void theLinesOfAScaledCopy() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		Recipe salad = book.getRecipe(book.createRecipe());
		salad.setNbPersons(2);
		salad.setItems(new Vector());
		EntryParser.forLocale(Locale.ENGLISH).parseLine(salad, "1 cup flour, 2 tbsp for the pan");
		EntryParser.forLocale(Locale.ENGLISH).parseLine(salad, "1 cup onion");
		salad.rescale(3, salad.getBaseScale());
		assertEquals("1 1/2 cup flour", ((Recipe2) salad.copyItemsScaled(salad, false, 0, false, false).get(0)).toString());
		Vector weighed = salad.copyItemsScaled(salad, true, 0, true, true);
		assertEquals("187.5 g flour", weighed.get(0).toString());
		assertEquals("3 tbsp for the pan", ((Recipe2) weighed.get(0)).getComment());
		assertEquals("1 1/2 cup onion", weighed.get(1).toString());
	}
}
