package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * <p> Container for main view of list being edited </p>
 * 
 * The sublists tab: it shows the view of the sublists (ListView), or the editor of one sublist
 * (SublistPanel) while dirty is set. A sublist saved in the editor is told to the listeners.
 */

public class SublistPane extends JScrollPane {
	private ListView view;
	private SublistPanel persistence;
	protected Vector listeners;
	private boolean dirty;
	private WindowRegistry controller;

	public SublistPane(MainTabbedPane frame, Template list) {
		controller = frame;
		listeners = new Vector();
		view = new ListView(this);
		// the view keeps the index and its table up to date with a sublist saved
		listeners.add(view);
		persistence = new SublistPanel(this);
		setViewportView(view);
		load(list);
	}

	/**
	 * Shows the sublists of the template, read again from their own index when it is another
	 * template; one edited is left for the first sublist of the new template.
	 */
	public void load(Template list) {
		RecipeIndex index = view.getIndex();
		if (index != null && index.getProfile().getId() == list.getId()) {
			view.setList(list);
		} else {
			view.setIndex(RecipeIndexLoader.load(list));
			if (dirty)
				openList((Recipe) view.getFirstName());
		}
	}

	/** Shows the sublist in the editor (the Edit button, a new sublist). */
	public void editList(Recipe u) {
		if (!u.isInMemory())
			u.loadFromFile(true);
		view.showRecipe(u);
		persistence.setSublist(u);
		dirty = true;
		controller.updateActions();
		setViewportView(persistence);
		refresh();
	}

	public boolean isEditing() {
		return dirty;
	}

	/** Asks to save the changes of the sublist edited; false when the user cancels. */
	public boolean canClose() {
		return confirmClose();
	}

	/** Saves the shopping list as a new sublist; true when one was made (and is shown). */
	public boolean addShoppingList(Template shoppingList) {
		Recipe shown = view.getCurrent();
		addSublist(shoppingList);
		return view.getCurrent() != shown;
	}

	public ListView getListView() { return view; }

	public ListView getSublistSelector() { return view; }

	public SublistPanel getSublistEditor() { return persistence; }
	
	protected void onModeChanged(boolean listMode, boolean inputMode, boolean recipeMode) {}
	
	public void refresh() {
		// With unsaved changes, refreshing inserts through persistence instead of redrawing the
		// view.
		if(dirty)
			persistence.insertItem();
		else
			view.refreshView();
	}
	
	public void addSublist(Template p) {
		view.addSublist(p);
	}
	
	public void openList(Recipe u) {
		view.showRecipe(u);
		// dirty is cleared before updateActions so the actions see a clean pane.
		dirty=false;
		controller.updateActions();
		setViewportView(view);
		refresh();
		this.requestFocus();
	}
	
	public boolean confirmClose() {
		if(dirty) {
			int result = JOptionPane.showConfirmDialog(this,Messages.getString("saveSublistBeforeQuitMss"));
			// Result 2 is Cancel and -1 means the dialog was closed; either keeps the pane open. 0
			// (Yes) saves the sublist (performAddItem) and 1 (No) drops its changes once confirmed
			// (performAddSeparator).
			if(result==2||result==-1)
				return false;
			else {
				if(result==0)
					persistence.performAddItem();
				else
					persistence.performAddSeparator();
				// the editor stays open (dirty) when the save failed or the discard was declined
				return !dirty;
			}
		}
		
		return true;
	}
	
	public ListView getView() { return view; }

	/*
	 * Model update notification
	 */

	protected void notifyListeners(Recipe u) {
		// Every listener must be a RecipeListener, or the cast fails.
		Enumeration enumer = listeners.elements();
		while(enumer.hasMoreElements())
			((RecipeListener) enumer.nextElement()).recipeChanged(u);
		}
}
