package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The inventory tab: the categories of the household template. It only shows them; the items are
 * edited in the shopping list tab.
 */
public class TemplatePane extends JScrollPane {
	private final JList categoryList = new JList();
	private Template template;

	public TemplatePane(Template template) {
		setViewportView(categoryList);
		load(template);
	}

	public void load(Template newTemplate) {
		template = newTemplate;
		refresh();
	}

	public void refresh() {
		Vector names = new Vector();
		for (int i = 0; i < template.getCategoryCount(); i++)
			names.add(template.getCategory(i).getName());
		categoryList.setListData(names);
	}

	public String getWindowTitle() {
		return ShoppingList.appName + " - " + Messages.getString("inventoryTabTitle");
	}

	/** Nothing is edited here, so nothing keeps the program from closing. */
	public boolean canClose() {
		return true;
	}

	/** Nothing is edited here, so there is nothing to keep. */
	public void commitChanges() {
	}
}
