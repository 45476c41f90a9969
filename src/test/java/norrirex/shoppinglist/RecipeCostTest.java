package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * From Recipes > Recipe Cost: the costing table of a recipe typed as text prices its lines
 * from the items they name (the bundled list's prices), adds up each part of the recipe and all
 * its ingredients, grosses the sum up by the default margin into the price and divides it by the
 * persons; the first price given to an item from the table (per kg, where the item had none) is
 * stored as typed and shows at once.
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
		ItemTable costing = new RecipeCostAction.TableWindow(pie, true).fill();
		TableModel table = costing.getModel();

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

		// a click on the first column of butter's line edits its price: 8 a kg
		Rectangle cell = costing.getCellRect(2, ItemTable.getModelToViewIndex(costing)[0], true);
		SwingUtilities.invokeLater(() -> costing.dispatchEvent(new MouseEvent(costing, MouseEvent.MOUSE_CLICKED,
				0, 0, cell.x + 2, cell.y + 2, 1, false)));
		Window editor = DialogDriver.waitFor(Messages.getString("costUnitPrompt"));
		DialogDriver.type(editor, "1", "kg", "8");
		DialogDriver.answer(editor, "OK");
		assertEquals("0.12 ", table.getValueAt(2, 5));
		assertEquals("1.00 ", table.getValueAt(2, 10));
		assertEquals("4.40", table.getValueAt(7, 10));
		// for 4 persons
		assertEquals("11.00", table.getValueAt(10, 10));
		assertEquals("2.75", table.getValueAt(10, 11));
	}

	/** An item that the template gives no price weighs 1 g in its cost unit: the unit is a gram. */
	@Test
	public void anItemWithoutAPriceIsPricedByTheGram() throws Exception {
		ListTestData.install();
		ShoppingItem2 butter = TemplateStore.load("1").getTemplate().findItemById(5);
		assertEquals("", butter.getCost());
		assertEquals(Labels.getConversionFactor(Locale.ENGLISH, butter.getCostUnit()), butter.getCostUnitWeightGram(), 0);
	}
}
