package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J12: the recipe window scales a recipe by persons, and one made by yield by its portion size; a
 * scaled copy is saved in the cookbook.
 */
public class ScalingTest {

	static Template template;

	@BeforeClass
	public static void install() throws Exception {
		template = RecipeTestData.install();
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
}
