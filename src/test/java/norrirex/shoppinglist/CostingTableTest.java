package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The costing table of a recipe adds up the cost of its items by section, grosses the sum up
 * by the tax rate into the price, divides the price by the servings, and names the currency of the
 * settings (USD) in its money columns.
 */
public class CostingTableTest {

	@BeforeClass
	public static void installed() throws Exception {
		DialogDriver.installedDataFolder();
	}

	@Test
	public void sectionsSubtotalsTaxAndPricePerServing() {
		Vector rows = new Vector();
		CheckedItem dough = new CheckedItem(true, "Dough", 0, "", true);
		rows.add(dough);
		// name, quantity and unit, cost quantity and unit, waste, unit cost, total
		rows.add(new ItemBase(true, "Flour", 250, "g", 1, "kg", -1, "", 1.6, 0.40, false, false, false));
		rows.add(new ItemBase(true, "Butter", 125, "g", 250, "g", -1, "", 0.01, 1.25, false, false, false));
		SubtotalRow subtotal = new SubtotalRow();
		rows.add(subtotal);
		rows.add(new ItemBase(true, "Apples", 1, "kg", 1, "kg", -1, "", 2.35, 2.35, false, false, false));
		rows.add(new PercentageItem("Tax", 20));
		rows.add(new TaxItem("Servings", 4));
		rows.add(new CostingPricePrompt());
		CostingTableModel model = new CostingTableModel(rows);

		assertEquals("Cost ($)", model.getColumnName(10));
		assertEquals(12, model.getColumnCount());
		assertEquals(8, model.getRowCount());
		assertEquals("Subtotal", model.getValueAt(3, 2));
		assertEquals("1.65", model.getValueAt(3, 10));
		assertEquals("1.60 ", model.getValueAt(1, 9));
		// (0.40 + 1.25 + 2.35) / (1 - 20%) = 5.00, for 4 servings 1.25 each
		assertEquals("5.00", model.getValueAt(7, 10));
		assertEquals("1.25", model.getValueAt(7, 11));

		// An unchecked section shows as one row with its total; unselected items count for nothing.
		dough.toggleChecked();
		model.reset();
		assertEquals(5, model.getRowCount());
		assertEquals("1.65", model.getValueAt(0, 10));
		model.setValueAt(Boolean.FALSE, 1, 1);
		assertEquals("2.06", model.getValueAt(4, 10));
	}
}
