package norrirex.shoppinglist;

import javax.swing.JScrollPane;

/**
 * The menu tab: the meal planner, the menus (recipe lists by date) of the template on the
 * calendar.
 */
public class MenuPane extends JScrollPane {
	private final MenuPlannerPanel planner;

	public MenuPane(Template template) {
		planner = new MenuPlannerPanel(template);
		setViewportView(planner);
	}

	public void load(Template newTemplate) {
		planner.setList(newTemplate);
	}

	public void refresh() {
		refreshItems();
	}

	/** Reads the menus of the chosen day and the marks of the month again. */
	public void refreshItems() {
		planner.refresh();
	}

	/** The meal planner, whose day's (or month's) recipes the menu bar adds to the list. */
	public MenuPlannerPanel getListView() {
		return planner;
	}

	/** The table of the menus, as the menu bar asks it whether it is being edited. */
	public MenuPane getMenuTable() {
		return this;
	}

	/** The planner writes each change of a day at once: nothing is left being edited. */
	public boolean isLocked() {
		return true;
	}

	public String getWindowTitle() {
		return ShoppingList.appName + " - " + Messages.getString("menuTabTitle");
	}

	/** The planner keeps each change at once, so nothing keeps the program from closing. */
	public boolean canClose() {
		return true;
	}

	/** Writes the chosen day's menus. */
	public void commitChanges() {
		planner.commitChanges();
	}
}
