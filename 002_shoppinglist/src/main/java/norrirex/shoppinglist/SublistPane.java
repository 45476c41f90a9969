package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * <p> Container for main view of list being edited </p>
 * 
 */

public class SublistPane extends JScrollPane {
	private ListView view;
	private SublistPanel persistence;
	protected Vector listeners;
	private boolean dirty;
	private WindowRegistry controller;
	
	protected void onModeChanged(boolean listMode, boolean inputMode, boolean recipeMode) {}
	
	public void refresh() {
		// With unsaved changes, refreshing inserts through persistence instead of redrawing the
		// view.
		if(dirty)
			persistence.insertItem();
		else
			view.refreshView();
	}
	
	public void addSublist(ShopList p) {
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
			// (Yes) adds an item and 1 (No) adds a separator.
			if(result==2||result==-1)
				return false;
			else {
				if(result==0)
					persistence.performAddItem();
				else
					persistence.performAddSeparator();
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
