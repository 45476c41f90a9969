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
		String[] lines = { "250 g flour", "125 g butter", "Filling:", "1 kg apples", "2 eggs" };
		for (int i = 0; i < lines.length; i++)
			EntryParser.forLocale(Locale.ENGLISH).parseLine(pie, lines[i]);
		TableModel table = new RecipeCostAction.TableWindow(pie, true).fill().getModel();

		// persons, flour, butter, Filling:, apples, eggs, subtotal, ingredients, labor, margin, price
		assertEquals(11, table.getRowCount());
		assertEquals("0.25 ", table.getValueAt(1, 5));
		assertEquals("kg", table.getValueAt(1, 6));
		assertEquals("0.30 ", table.getValueAt(1, 10));
		assertEquals("", table.getValueAt(2, 5));
		// eggs are priced by the piece
		assertEquals("0.60 ", table.getValueAt(5, 10));
		assertEquals("3.10", table.getValueAt(6, 10));
		assertEquals("3.40", table.getValueAt(7, 10));
		// 3.40 at the default margin of 60 percent
		assertEquals("8.50", table.getValueAt(10, 10));

		ShoppingItem2 butter = ((Recipe2) pie.getItem(1)).getItem();
		butter.setCost("2");
		butter.setCostQuantity("250");
		butter.setCostUnit("g");
		assertEquals("125 ", table.getValueAt(2, 5));
		assertEquals("1.00 ", table.getValueAt(2, 10));
		assertEquals("4.40", table.getValueAt(7, 10));
		// for 4 persons
		assertEquals("11.00", table.getValueAt(10, 10));
		assertEquals("2.75", table.getValueAt(10, 11));
	}
}
