package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The preview groups the list by supermarket and aisle, with the cost of each item; the
 * list's cost counts what recipes put on it and the items counted by the piece.
 */
public class ShoppingPreviewTest {

	@Test
	public void listIsGroupedBySupermarketAndAisleWithCosts() throws Exception {
		ListTestData.install();
		Template list = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(list);
		ItemCatalog market = new ItemCatalog("7", list, new Supermarket());
		market.getSupermarket().setName("Corner shop");
		Aisle fruit = new Aisle(market, 3, "Fruit");
		market.addAisle(fruit);
		ShoppingItem2 apple = list.getCategory(0).getItem(0);
		Article bag = new Article(market, fruit, "Golden apples", "", apple.getId(), "Orchard", "", "bag", "1 kg", "3.00", true);
		fruit.addArticle(bag);
		ShoppingList.getDatabase().addCatalog(market);

		apple.setQuantityAdded(true);
		apple.setQuantities("1.5 kg");
		apple.setQuantityFrom(bag);
		ShoppingItem2 flour = list.getCategory(2).getItem(0);
		flour.setQuantityAdded(true);
		flour.setQuantities("2 kg");

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) new ShoppingTreeModel(list, null).getRoot();
		DefaultMutableTreeNode shop = (DefaultMutableTreeNode) root.getChildAt(0);
		assertEquals("Corner shop", ((ItemSnapshot) shop.getUserObject()).getName());
		DefaultMutableTreeNode aisle = (DefaultMutableTreeNode) shop.getChildAt(0);
		assertEquals("Fruit", ((SavedItem) aisle.getUserObject()).getName());
		assertEquals(bag, ((DefaultMutableTreeNode) aisle.getChildAt(0)).getUserObject());
		DefaultMutableTreeNode main = (DefaultMutableTreeNode) root.getChildAt(1);
		assertEquals(list, main.getUserObject());
		DefaultMutableTreeNode groceries = (DefaultMutableTreeNode) main.getChildAt(0);
		assertEquals("Groceries", groceries.toString());
		assertEquals(flour, ((DefaultMutableTreeNode) groceries.getChildAt(0)).getUserObject());

		// two whole bags of 1 kg make 1.5 kg; the apples cost 2.5 a kg, the flour 1.2
		assertEquals(2, ShoppingList.getDatabase().computeQuantity(apple, bag), 0);
		assertEquals(3.75, apple.create(true).getTotal(), 1e-6);
		assertEquals(2.4, flour.create(true).getTotal(), 1e-6);
		String xml = ShoppingListXml.toXmlString(list, ShoppingListXml.buildItemMap(list));
		assertTrue(xml, xml.contains("<Supermarket id='7'>\n<SupermarketName>Corner shop</SupermarketName>\n<Aisle id='3'>"));
		assertTrue(xml, xml.contains("<ArticleQuantity>2</ArticleQuantity>"));
	}

	/** Show the cost and the Total Price line: the amounts a recipe added under its title, and counts. */
	@Test
	public void theListCostsWhatARecipeAddedAndCounts() throws Exception {
		ListTestData.install();
		Template list = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(list);
		ShoppingItem2 butter = list.findItemById(5);
		butter.setCost("8");
		butter.setCostQuantity("1");
		butter.setCostUnit("kg");
		Cookbook book = Cookbook.createCookbook(list);
		Recipe bread = book.getRecipe(book.createRecipe());
		bread.setTitle("Banana Bread");
		for (String line : new String[] { "1 1/2 cups flour", "250 g butter", "2 eggs" })
			EntryParser.forLocale(Locale.ENGLISH).parseLine(bread, line);
		bread.refreshItemStates();
		bread.addToShoppingList(false);
		assertEquals("250 g (Banana Bread)", butter.getQuantities());
		// onions are priced by the piece, 0.40 one of 120 g
		ShoppingItem2 onions = list.findItemById(2);
		onions.setQuantityAdded(true);
		onions.setQuantities("2");

		// flour 187.5 g at 1.20 a kg, butter 250 g at 8 a kg, eggs 0.30 each, onions
		assertEquals(0.225 + 2 + 0.6 + 0.8, TotalsPanel.costOf(list), 1e-6);
		DefaultMutableTreeNode costing = CostingListener.costingTree(list);
		assertEquals(0.8, ((CostedItem) ((DefaultMutableTreeNode) costing.getChildAt(0)).getUserObject()).getCost(), 1e-6);
	}
}
