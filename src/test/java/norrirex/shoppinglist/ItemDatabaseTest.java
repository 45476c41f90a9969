/*
 * Loads the bundled database, adds an item and finds it both through the name index and by id. It
 * then saves a never-add list holding one product entry, loads that list back and checks which
 * recipe lines it matches.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** An item is added to the database and found by name; the never-add list is kept and applied. */
public class ItemDatabaseTest {

	/** A recipe line as the never-add list sees it. */
	static RecipeIngredient line(final ShoppingItem2 item, final double quantity, final String unit) {
		// Only the item, quantity and unit vary between lines; the stocking-unit quantity is 0 and
		// the comment is empty.
		return new RecipeIngredient() {
			public IngredientRef getIngredient() { return item; }
			public double getQuantity() { return quantity; }
			public String getQuantityText() { return String.valueOf(quantity); }
			public String getUnit() { return unit; }
			public float getQuantityInStockingUnit() { return 0; }
			public String getName() { return item.getName(); }
			public String getComment() { return ""; }
		};
	}

	@Test
	public void itemsAreAddedFoundAndNeverAdded() throws Exception {
		ListTestData.install();
		Template database = TemplateStore.load("1").getTemplate();
		ShoppingItem2 saffron = database.getCategory(2).insertItem(1, "Saffron", "", true);
		assertTrue(saffron.getId() >= 100000);
		// The index key is the lower-cased name ("Saffron" under "saffron"), and each value is a
		// Vector of items.
		Vector found = (Vector) database.getItemIndex().get("saffron");
		assertEquals(saffron, found.get(0));
		assertEquals(saffron, database.findItemById(saffron.getId()));

		ShoppingItem2 flour = database.getCategory(2).getItem(0);
		ListStore neverAdd = new ListStore();
		neverAdd.add(new ProductEntry(flour.getId(), 1000, "g"));
		neverAdd.save();
		ListStore kept = ListStore.load();
		assertEquals(flour, ((ProductEntry) kept.get(0)).findIngredient(database));
		// 500 g of flour matches the 1000 g entry, 2 kg of flour does not, and saffron, which has
		// no entry, does not match either.
		assertTrue(kept.containsItem(line(flour, 500, "g")));
		assertFalse(kept.containsItem(line(flour, 2, "kg")));
		assertFalse(kept.containsItem(line(saffron, 1, "g")));
	}
}
