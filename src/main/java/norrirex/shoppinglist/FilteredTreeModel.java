/*
 * Read-only TreeModel over a FilterNode tree built from a Vector of items. rebuild makes a
 * filtered root, strips BoldTextNode placeholders and then groups left empty, loads recipes not
 * yet in memory, and reports a whole-tree structure change. refresh rebuilds without notifying,
 * merges from the previous root, and then sends one event. Nodes whose user object is a Vector are
 * groups and all others are leaves; a node that is not shown reports no children.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class FilteredTreeModel implements TreeModel {
	
	FilterNode root;
	Vector listeners = new Vector();
	boolean notifying = true;
	
	public FilteredTreeModel(Vector items, boolean showRecipes){
		rebuild(items, showRecipes);
		
	}
	
	public void rebuild(Vector items, boolean showRecipes){
		
		root = new FilterNode(items, showRecipes);
		root.setFiltered(true);
		
			
		// Placeholders must be removed first, because a group holding only placeholders becomes
		// empty only after they are gone.
		removePlaceholders(root);
		removeEmptyGroups(root);
		
		// If a recipe fails to load, its stack trace is printed and the loop goes on to the next
		// recipe.
		Vector recipes = root.getRecipes();
		for (int i = 0; i < recipes.size(); i++){
			Recipe recipe = (Recipe)recipes.elementAt(i);
        	if (!recipe.isInMemory()){
		    	try {
		    		if (false)
		    			throw (IOException)null;
			    	recipe.loadFromFile(true);
		    	} catch (IOException ioe){
		    		ioe.printStackTrace();
		    	}
        	}
        }
		if (notifying)
			fireTreeChanged(new TreeModelEvent(this, new TreePath(root)));
	}

	public void refresh(Vector items, boolean showRecipes){
		
		FilterNode oldRoot = root;

		// Notification is suppressed so that listeners get one event, sent after the merge, rather
		// than one for the unmerged tree.
		notifying = false;
		rebuild(items, showRecipes);
		notifying = true;
		
		root.mergeFrom(oldRoot);
		
		fireTreeChanged(new TreeModelEvent(this, new TreePath(root)));
	}
	
	private void removePlaceholders(FilterNode node){
		
		// Going backwards means that removing index i does not shift the children still to be
		// visited.
		for (int i = node.size() - 1; i >= 0; i--){
			FilterNode child = (FilterNode)node.elementAt(i);
			if (child.getUserObject() instanceof BoldTextNode)
				node.remove(i);
			else if (child.getUserObject() instanceof Vector)
				removePlaceholders(child);
		}		
	}
	
	private void removeEmptyGroups(FilterNode node){

		// Children are cleaned before the size check, so a group that holds only empty groups is
		// also removed.
		for (int i = node.size() - 1; i >= 0; i--){
			FilterNode child = (FilterNode)node.elementAt(i);
			if (child.getUserObject() instanceof Vector) {
				removeEmptyGroups(child);
				if (child.size() == 0)
					node.remove(child);
			}
		}		
	}
	
	public void addTreeModelListener(TreeModelListener listener){
		
		listeners.add(listener);				
	}
	
	public void removeTreeModelListener(TreeModelListener listener){
		
		listeners.remove(listener);				
	}
	
	public Object getChild(Object parent, int index){

		if ((parent instanceof FilterNode) && 
				(((FilterNode)parent).getUserObject() instanceof Vector))
			return ((FilterNode)parent).elementAt(index);
		else
			return null;
	}

	public int getChildCount(Object parent){

		if (parent instanceof FilterNode){
			FilterNode filterNode = (FilterNode)parent;
			// A hidden node reports zero children even when it holds some, so its subtree does not
			// appear in the view.
			if (!filterNode.isShown())
				return 0;
			if (filterNode.getUserObject() instanceof Vector)
				return filterNode.size();
		}
		return 0;
	}
	
	public int getIndexOfChild(Object parent, Object child){

		if ((parent instanceof FilterNode) && 
				(((FilterNode)parent).getUserObject() instanceof Vector))
			return ((FilterNode)parent).indexOf(child);
		else
			return -1;
	}

	public Object getRoot(){
		
		return root;
	}
	
	public boolean isLeaf(Object node){

		if ((node instanceof FilterNode) &&
				(((FilterNode)node).getUserObject() instanceof Vector))
			return false;
		else
			return true;
	}

	/**
	 * Edits are not stored; only a structure change at the path is reported.
	 */
	public void valueForPathChanged(TreePath path, Object newValue){

		fireTreeChanged(new TreeModelEvent(this, path));
	}
	
	private void fireTreeChanged(TreeModelEvent e){
		
        // Every event is sent as treeStructureChanged, so views rebuild everything below the
        // event's path.
        for (int i = 0; i < listeners.size(); i++){
            ((TreeModelListener)listeners.elementAt(i)).treeStructureChanged(e);
        }
	}
	
	public Vector getItems(){
		return root.getItems();
	}

}
