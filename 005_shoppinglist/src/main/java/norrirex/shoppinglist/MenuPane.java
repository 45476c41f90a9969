package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The menu tab: the menus (recipe lists by date) of the template's recipe index. It only shows
 * them; the meal planner edits them.
 */
public class MenuPane extends JScrollPane {
	private final JList menuList = new JList();
	private Template template;

	public MenuPane(Template template) {
		setViewportView(menuList);
		load(template);
	}

	public void load(Template newTemplate) {
		template = newTemplate;
		refresh();
	}

	public void refresh() {
		refreshItems();
	}

	/** Lists the menus again, as the template's recipe index holds them. */
	public void refreshItems() {
		RecipeIndex index = RecipeIndexLoader.load(template);
		Vector titles = new Vector();
		for (int i = 0; i < index.getSize(); i++)
			titles.add(String.valueOf(index.getElementAt(i)));
		menuList.setListData(titles);
	}

	public String getWindowTitle() {
		return ShoppingList.appName + " - " + Messages.getString("menuTabTitle");
	}

	/** Nothing is edited here, so nothing keeps the program from closing. */
	public boolean canClose() {
		return true;
	}

	/** Nothing is edited here, so there is nothing to keep. */
	public void commitChanges() {
	}
}
