package norrirex.shoppinglist;

import javax.swing.JScrollPane;

/**
 * <p> Container for main view of list being edited </p>
 * 
 * The sublists tab: the sublists of the shopping list's template in a ListView, which is also
 * the tab's sublist selector and editor.
 */

public class SublistPane extends JScrollPane {
	private ListView view;
	private Template list;

	public SublistPane(MainTabbedPane frame, Template list) {
		view = new ListView(this);
		setViewportView(view);
		load(list);
	}

	/** Shows the sublists of the template (those of its index, read again when it changed). */
	public void load(Template list) {
		if (this.list != null && this.list.getId() == list.getId()) {
			view.setList(list);
		} else {
			view.setIndex(RecipeIndexLoader.load(list));
		}
		this.list = list;
	}

	public void refresh() {
		view.revalidate();
		view.repaint();
	}

	/** Saves the shopping list as a new sublist; true when one was made. */
	public boolean addShoppingList(Template shoppingList) {
		return view.saveList(shoppingList);
	}

	/** Asks to save the changes of the sublist shown; false when the user cancels. */
	public boolean canClose() {
		return view.confirmSave();
	}

	public ListView getView() { return view; }

	public ListView getListView() { return view; }

	public ListView getSublistSelector() { return view; }

	public ListView getSublistEditor() { return view; }
}
