package norrirex.shoppinglist;

/**
 * The items on the shopping list as comma separated values for a handheld shopping list program:
 * one line per item with its name, its category (aisle) and its quantities, each quoted.
 */
public class CsvExporter {
	private Template list;

	public CsvExporter(Template list) {
		this.list = list;
	}

	public String toCsv() {
		StringBuffer csv = new StringBuffer();
		for (int i = 0; i < list.getCategoryCount(); i++) {
			CategoryNode category = list.getCategory(i);
			for (int j = 0; j < category.getChildCount(); j++) {
				ShoppingItem2 item = category.getItem(j);
				if (item.isQuantityAdded())
					csv.append(quote(item.getSortName())).append(',').append(quote(category.getName())).append(',')
							.append(quote(item.getQuantities())).append("\r\n");
			}
		}
		return csv.toString();
	}

	private static String quote(String value) {
		return "\"" + value.replaceAll("\"", "\"\"") + "\"";
	}
}
