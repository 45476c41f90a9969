package norrirex.shoppinglist;

import java.util.Vector;

/**
 * The stock page: the items of the household template and the stock lists (ElementList) that
 * hold some of them; an item is in one stock list at most.
 */
class InventoryLists {
	Vector items = new Vector();
	Vector stockLists = new Vector();

	InventoryLists(Template template) {
		for (int i = 0; i < template.getCategoryCount(); i++) {
			CategoryNode category = template.getCategory(i);
			for (int j = 0; j < category.getItemCount() - category.getReservedCount(); j++)
				items.add(category.getItem(j));
		}
	}
}
