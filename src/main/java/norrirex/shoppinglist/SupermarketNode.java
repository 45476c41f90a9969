package norrirex.shoppinglist;

/**
 * A supermarket in the supermarket tree; its user object is the id of the supermarket, "" for the
 * main supermarket (the template). It shows the name of the supermarket.
 */
public class SupermarketNode extends NavigationNode {

	public SupermarketNode(String id) {
		super(id, false, FileUtils.loadIcon("supermarket.png"));
	}

	public String toString() {
		String id = (String) getUserObject();
		if (id.equals(""))
			return Messages.getString("mainSupermarketItem");
		ItemCatalog catalog = ShoppingList.getDatabase().getCatalog(id);
		return catalog == null ? id : catalog.getName();
	}
}
