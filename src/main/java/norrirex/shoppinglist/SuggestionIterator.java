/*
 * Yields, as ItemData entries, the names a sync pass visits, in fixed phases. The first phase is
 * the distinct valid raw and cooked item names from the main template. Then come one template file
 * for the default locale, then each supermarket file if supermarket sync is enabled, then "SL.xml"
 * if shopping-list sync is enabled. Each phase has its own counter, and hasNext and next test the
 * phases in the same order, so next must be called only after hasNext returns true.
 */
package norrirex.shoppinglist;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

class SuggestionIterator implements Iterator
{
	int localPassIndex;
	int itemIndex;
	Vector items;
	int supermarketIndex;
	String[] supermarkets;
	int syncFileIndex;
	private final SupermarketSyncManager document;

	SuggestionIterator(SupermarketSyncManager document)
	{
		this.document = document;
		this.localPassIndex = 0;
		this.itemIndex = 0;
		this.supermarketIndex = 0;
		this.supermarkets = ItemCatalog.getFileNames();
		this.syncFileIndex = 0;

		// Collect item names from the main template
		HashSet s = new HashSet();
		Template slMain = SupermarketSyncManager.getMainTemplateOf(document);
		// Only the first getChildCount minus countAdditionalLists categories are read, and in each
		// only the first children minus getReservedCount, so the excluded entries are always the
		// last ones.
		for (int i = 0; i < slMain.getChildCount() - slMain.countAdditionalLists(); i++)
		{
			CategoryNode slCat = (CategoryNode) slMain.getChildAt(i);
			for (int j = 0; j < slCat.getChildCount() - slCat.getReservedCount(); j++)
			{
				ShoppingItem2 item = (ShoppingItem2) slCat.getChildAt(j);
				String name1 = item.getRawName();
				String name2 = item.getCookedName();
				if (ShoppingList.isValidName(name1)) s.add(name1);
				if (ShoppingList.isValidName(name2)) s.add(name2);
			}
		}
		// The set removes duplicates, so an item whose raw and cooked names match appears once.
		// The set's order, not the template's, decides the order of the first phase.
		this.items = new Vector(s);
	}
	public boolean hasNext()
	{
		if (itemIndex < items.size()) return true;
		if (localPassIndex < 1) return true;
		if (ShoppingList.getProperty("supermarketSyncEnabled").equals("true") &&
			supermarketIndex < supermarkets.length) return true;
		if (ShoppingList.getProperty("shoppingListSyncEnabled").equals("true") &&
			syncFileIndex < 1) return true;
		return false;
	}
	public Object next()
	{
		if (itemIndex < items.size())
		{
			String item = (String) items.get(itemIndex);
			itemIndex++;
			return new ItemData(item, ItemData.STATE_NONE);
		}
		if (localPassIndex < 1)
		{
			localPassIndex++;
			return new ItemData(TemplateStore.getTemplateFile("1", ShoppingList.getDefaultLocale()).getName(), ItemData.STATE_NONE);
		}
		if (ShoppingList.getProperty("supermarketSyncEnabled").equals("true") &&
			supermarketIndex < supermarkets.length)
		{
			String file = supermarkets[supermarketIndex];
			supermarketIndex++;
			// Supermarket files are the only entries marked STATE_MODIFIED.
			return new ItemData(file, ItemData.STATE_MODIFIED);
		}
		// This is reached only when hasNext found the shopping-list sync phase pending, so the
		// property is not checked again.
		syncFileIndex++;
		return new ItemData("SL.xml", ItemData.STATE_NONE);
	}
	/**
	 * Removal is not supported and does nothing.
	 */
	public void remove()
	{
	}
}
