/*
 * Exercises a supermarket catalog against the installed list data. The catalog is built from a
 * template's categories, edited through the aisle and article table models, saved and reloaded,
 * exported and imported as XML, and filled from delimited and fixed-width text files. The last
 * test checks that the shopping tree follows the saved aisle order. Each test first installs the
 * data, loads template "1" and makes it the database's current list before building an ItemCatalog
 * from it.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * A new supermarket with its aisles and an article, saved to its file and read back,
 * exported as XML and imported as a new supermarket, then articles imported from a semicolon
 * separated file with a choice of columns.
 */
public class SupermarketTest {

	@Test
	public void supermarketIsSavedExportedAndImported() throws Exception {
		// install returns the data folder; the export and import files are written there.
		File data = ListTestData.install();
		Template store = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(store);
		Supermarket properties = new Supermarket();
		properties.setName("Corner shop");
		ItemCatalog shop = new ItemCatalog(null, store, properties, 0, true);
		// A new catalog's aisles start from the template's categories, so aisle 0 carries the name
		// of category 0.
		assertEquals(store.getCategory(0).getName(), shop.getAisle(0).getName());

		// Column 0 of the aisle table is the name, so setting it through the model renames aisle
		// 0.
		new AisleTableModel(shop, true).setValueAt("Fruit & veg", 0, 0);
		Aisle fruit = shop.getAisle(0);
		shop.addArticle(fruit, new Article(shop, fruit, "", "", -1, "", "", "", "", "3.00", true));
		ArticleTableModel articles = new ArticleTableModel(shop, fruit, true);
		// The article starts with only the price 3.00; row 0 then gets its name in column 0, text
		// in column 2 and a Barcode object in column 3.
		articles.setValueAt("Golden apples", 0, 0);
		articles.setValueAt("Orchard", 0, 2);
		articles.setValueAt(new Barcode("4001234567890"), 0, 3);
		shop.save();
		// A catalog reopened by the saved id must give the same XML, which proves that save wrote
		// every field.
		assertEquals(shop.toXml(true), new ItemCatalog(shop.getId(), store, true).toXml(true));

		File export = new File(data, "shop.xml");
		Files.write(export.toPath(), shop.toXml(true).getBytes("UTF-8"));
		ItemCatalog copy = ItemCatalog.importXml(store, new String(Files.readAllBytes(export.toPath()), "UTF-8"), true, true);
		// An import gets a new id one above the exported one: for example, shop id "5" gives copy
		// id "6".
		assertEquals(String.valueOf(Integer.parseInt(shop.getId()) + 1), copy.getId());
		// Swapping the first occurrence of the id must make both XML texts equal, so the id is the
		// only difference.
		assertEquals(shop.toXml(true).replaceFirst(shop.getId(), copy.getId()), copy.toXml(true));

		File text = new File(data, "articles.csv");
		Files.write(text.toPath(), "Aisle;Article;Price\nDairy;Milk;0.99\nFruit & veg;Pears;2.50\n".getBytes("UTF-8"));
		ArticleImportPanel panel = new ArticleImportPanel(text, 1, "", true);
		// The header line is skipped, and the file's aisle, article and price columns are mapped
		// to keys 1, 2 and 8.
		panel.columnCombos[0].setSelectedItem(ArticleImportPanel.columnKeys[1]);
		panel.columnCombos[1].setSelectedItem(ArticleImportPanel.columnKeys[2]);
		panel.columnCombos[2].setSelectedItem(ArticleImportPanel.columnKeys[8]);
		panel.ignoreFirstLineCheckBox.setSelected(true);
		panel.importRows(shop);
		// Pears joins the existing aisle after the apples at index 1, while Dairy, which was
		// absent, is appended as the last aisle.
		assertEquals("Pears", fruit.getArticleAt(1).getName());
		assertEquals("2.50", fruit.getArticleAt(1).getPrice());
		Aisle dairy = shop.getAisle(shop.getAisleCount() - 1);
		assertEquals("Dairy", dairy.getName());
		assertEquals("Milk", dairy.getArticleAt(0).getName());
	}

	/**
	 * Articles come in from a comma separated file as new ones, then a file of fixed-width
	 * columns updates them by name: a line shorter than the columns is dropped, and a line whose
	 * article is not there is handed back.
	 */
	@Test
	public void articlesAreImportedFromCommaAndFixedWidthFiles() throws Exception {
		File data = ListTestData.install();
		Template store = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(store);
		ItemCatalog shop = new ItemCatalog(null, store, new Supermarket(), 0, true);

		File csv = new File(data, "articles.csv");
		Files.write(csv.toPath(), "Bakery,Rye bread,Miller\nBakery,Croissant,\n".getBytes("UTF-8"));
		// Comma format; the three columns map to keys 1 to 3, and the empty trailing field of the
		// Croissant line leaves its brand blank.
		ArticleImportPanel panel = new ArticleImportPanel(csv, 0, "", true);
		for (int i = 0; i < 3; i++)
			panel.columnCombos[i].setSelectedItem(ArticleImportPanel.columnKeys[i + 1]);
		panel.importRows(shop);
		Aisle bakery = shop.findAisle("Bakery");
		assertEquals("Miller", bakery.getArticleAt(0).getBrand());
		assertEquals("Croissant", bakery.getArticleAt(1).getName());

		File fixed = new File(data, "articles.txt");
		// Boundaries "10,13" split "Rye bread 4000000000017" into the 10 characters "Rye bread "
		// and the 13-digit barcode. "short" is shorter than that and is dropped.
		Files.write(fixed.toPath(), "Rye bread 4000000000017\nBagel     4000000000024\nshort\n".getBytes("UTF-8"));
		panel = new ArticleImportPanel(fixed, 3, "10,13", false);
		panel.columnCombos[0].setSelectedItem(ArticleImportPanel.columnKeys[2]);
		panel.columnCombos[1].setSelectedItem(ArticleImportPanel.columnKeys[4]);
		// Key 2 is the value used to find existing articles by name. Bagel finds none, so its
		// fields come back tab-joined as a skipped line.
		panel.valueCombo.setSelectedItem(ArticleImportPanel.columnKeys[2]);
		panel.importRows(shop);
		assertEquals("4000000000017", bakery.getArticleAt(0).getBarcode());
		assertEquals("Bagel\t4000000000024\n", panel.getSkippedLinesText());
	}

	/** The shopping list preview groups the list by the aisles in the order they have when saved. */
	@Test
	public void previewFollowsMovedAisles() throws Exception {
		ListTestData.install();
		Template list = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(list);
		ItemCatalog shop = new ItemCatalog(null, list, new Supermarket(), 0, true);
		for (int i = 0; i < 2; i++) {
			// The item and its article are linked through the item id, and a quantity is added so
			// that each of the first two aisles shows in the preview.
			ShoppingItem2 item = list.getCategory(i).getItem(0);
			Article article = new Article(shop, shop.getAisle(i), "", "", item.getId(), "", "", "", "", "", true);
			shop.addArticle(shop.getAisle(i), article);
			item.setQuantityAdded(true);
			item.setQuantities("1");
			item.setQuantityFrom(article);
		}
		assertEquals(shop.getAisle(0).getName(), firstAisleShown(list));
		Aisle second = shop.getAisle(1);
		// The aisle is removed before it is reinserted at 0, so it is not held twice. save is
		// needed because the preview follows the saved order.
		shop.removeAisle(second);
		shop.insertAisle(0, second);
		shop.save();
		assertEquals(second.getName(), firstAisleShown(list));
	}

	private static String firstAisleShown(Template list) {
		// The root's first child is the supermarket node; its first child is the first aisle
		// group, whose SavedItem holds the aisle name.
		DefaultMutableTreeNode shop = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) new ShoppingTreeModel(list, null).getRoot()).getChildAt(0);
		return ((SavedItem) ((DefaultMutableTreeNode) shop.getChildAt(0)).getUserObject()).getName();
	}
}
