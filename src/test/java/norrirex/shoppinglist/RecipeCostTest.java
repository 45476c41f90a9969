package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * J19 from Recipes > Recipe Cost: the costing table of a recipe typed as text prices its lines
 * from the items they name (the bundled list's prices), adds up each part of the recipe and all
 * its ingredients, grosses the sum up by the default margin into the price and divides it by the
 * persons; a price given to an item from the table shows at once.
 */
public class RecipeCostTest {

	@Test
	public void theCostingTableOfARecipe() throws Exception {
		ListTestData.install();
		Template template = TemplateStore.load("1").getTemplate();
		Cookbook book = Cookbook.createCookbook(template);
		Recipe pie = book.getRecipe(book.createRecipe());
		pie.setNbPersons(4);
		String[] lines = { "250 g flour", "Filling:", "1 kg apples", "2 eggs" };
		for (int i = 0; i < lines.length; i++)
			EntryParser.forLocale(Locale.ENGLISH).parseLine(pie, lines[i]);
		TableModel table = new RecipeCostAction.TableWindow(pie, true).fill().getModel();

		// persons, flour, Filling:, apples, eggs, subtotal, ingredients, labor, margin, price
		assertEquals(10, table.getRowCount());
		assertEquals("0.25 ", table.getValueAt(1, 5));
		assertEquals("kg", table.getValueAt(1, 6));
		assertEquals("0.30 ", table.getValueAt(1, 10));
		assertEquals("", table.getValueAt(4, 5));
		assertEquals("2.50", table.getValueAt(5, 10));
		assertEquals("2.80", table.getValueAt(6, 10));
		// 2.80 at the default margin of 60 percent, for 4 persons
		assertEquals("7.00", table.getValueAt(9, 10));
		assertEquals("1.75", table.getValueAt(9, 11));

		((Recipe2) pie.getItem(3)).getItem().setCost("0.30");
		assertEquals("2 ", table.getValueAt(4, 5));
		assertEquals("0.60 ", table.getValueAt(4, 10));
		assertEquals("3.10", table.getValueAt(5, 10));
		assertEquals("8.50", table.getValueAt(9, 10));
	}
}
