package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The checked ingredients of a recipe, and only those, go to the shopping list from the
 * ingredients tab of the recipe view.
 */
public class ShoppingTest {

	static Template template;

	@BeforeClass
	public static void install() throws Exception {
		template = RecipeTestData.install();
	}

	@Test
	public void checkedIngredientsGoToTheShoppingList() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		Recipe salad = RecipeTestData.addRecipe(book, "Salad");
		EntryParser.forLocale(Locale.ENGLISH).parseLine(salad, "1 cup rice");
		IngredientsTabPanel tab = new IngredientsTabPanel();
		tab.setRecipe(salad, true);
		JTable table = (JTable) tab.getViewport().getView();
		table.setValueAt(Boolean.FALSE, 1, 0);
		tab.addCheckedToShoppingList(false);
		// items that the list has no entry for go to its additional list, which writeXml leaves out
		CategoryNode added = template.getAdditionalItemList();
		assertEquals(2, added.getItemCount());
		assertEquals("Salad, 4 persons", added.getItem(0).getName());
		assertEquals("flour", added.getItem(1).getName());
		assertEquals("2 cups (Salad)", added.getItem(1).getQuantities());
	}
}
