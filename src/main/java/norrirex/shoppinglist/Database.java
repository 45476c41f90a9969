package norrirex.shoppinglist;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The data the program works on: the current shopping list (the template with the quantities
 * of the items on the list) and the supermarkets its items can be bought in, by key. An item names its supermarket by key
 * (its quantity value) and its article there by id (its quantity id). The snapshots of the
 * supermarkets and of their aisles are made once, so that the shopping tree finds its nodes by
 * them.
 */
public class Database {
	private Template currentList = null;
	private Hashtable catalogs = new Hashtable();
	private Hashtable snapshots = new Hashtable();
	private Hashtable savedItems = new Hashtable();

	public Database() {
	}

	public Template getCurrentList() {
		return currentList;
	}

	public void setCurrentList(Template list) {
		currentList = list;
	}

	/** Adds a supermarket, or puts a newer state of it in place of the old one. */
	public void addCatalog(ItemCatalog catalog) {
		catalogs.put(catalog.getKey(), catalog);
		snapshots.remove(catalog.getKey());
		// its aisles may have been renamed or moved: their snapshots are made again
		for (Iterator i = savedItems.keySet().iterator(); i.hasNext();)
			if (((String) i.next()).startsWith(catalog.getKey() + "A"))
				i.remove();
	}

	/** Drops a deleted supermarket (addCatalog first drops its snapshots). */
	public void removeCatalog(ItemCatalog catalog) {
		addCatalog(catalog);
		catalogs.remove(catalog.getKey());
	}

	public ItemCatalog getCatalog(String key) {
		return (ItemCatalog) catalogs.get(key);
	}

	public ItemSnapshot getSnapshot(String key) {
		ItemSnapshot snapshot = (ItemSnapshot) snapshots.get(key);
		if (snapshot == null && catalogs.containsKey(key)) {
			snapshot = new ItemSnapshot(getCatalog(key));
			snapshots.put(key, snapshot);
		}
		return snapshot;
	}

	/** The article the item is bought as, null when it has none. */
	public Article getListItem(ShoppingItem2 item) {
		ItemCatalog catalog = getCatalog(item.getQuantityValue());
		return catalog == null ? null : catalog.findArticleById(item.getQuantityId());
	}

	/** The article whose price costs the item. */
	public Article findItem(ShoppingItem2 item) {
		return getListItem(item);
	}

	/** The aisle of the item's article. */
	public SavedItem getGroupItem(ShoppingItem2 item) {
		Article article = getListItem(item);
		return article == null ? null : getSavedItem(article.getKey(), article.getAisle().getId());
	}

	public SavedItem getSavedItem(String key, int aisleId) {
		String savedKey = key + "A" + aisleId;
		SavedItem saved = (SavedItem) savedItems.get(savedKey);
		if (saved == null) {
			ItemCatalog catalog = getCatalog(key);
			Aisle aisle = catalog == null ? null : catalog.findAisleById(aisleId);
			if (aisle == null)
				return null;
			saved = new SavedItem(aisle);
			savedItems.put(savedKey, saved);
		}
		return saved;
	}

	/**
	 * How many of the article make the item's quantity: the quantity converted to the unit of the
	 * article's size and divided by the size, rounded up for whole articles. Without a size the
	 * quantity itself; 0 without a quantity.
	 */
	public float computeQuantity(ShoppingItem2 item, Article article) {
		Amount amount = item.parseQuantity();
		if (amount == null || amount.getUnit() == null || amount.getValue() == 0)
			return 0;
		if (!article.hasParsedSize())
			return (float) amount.getValue();
		double factor = new Labels(item.getLocale(), item, true).conversionFactor(article.getSizeUnit(),
				amount.getUnit(), 0);
		if (factor == 0)
			return (float) amount.getValue();
		double count = amount.getValue() * factor / article.getSizeQuantity();
		return (float) (article.isWhole() ? Math.ceil(count) : count);
	}
}
