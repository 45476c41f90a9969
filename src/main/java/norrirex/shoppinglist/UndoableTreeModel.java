/*
 * Views and edits a tree through index translation that stays consistent in both directions.
 * getChild converts view indexes to model indexes. getIndexOfChild and the change and removal
 * events convert model indexes back to view indexes. getChildCount reports the mapped count, so
 * all three agree. Each insert or remove first records its inverse TreeEdit through recordEdit and
 * then fires an event with the view index. The routing of recorded edits depends on the pending,
 * undoing and preserveRedo state.
 */
package norrirex.shoppinglist;

import java.util.Stack;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree model that records undo edits. While indexMapping is on, it maps view indexes (visible
 * children only) to model indexes for CategoryNode and Template parents.
 */
public class UndoableTreeModel extends DefaultTreeModel {
	/**
	 * On by default; when off, indexes pass through unchanged.
	 */
	private boolean indexMapping = true;
	/**
	 * While null, recordEdit stores nothing.
	 */
	private BoundedStack undoStack = null;
	private BoundedStack redoStack = null;
	/**
	 * When non-null, it collects edits in place of the undo and redo stacks.
	 */
	private Stack pending = null;
	/**
	 * Set while an undo runs, so the inverse edits feed the redo stack.
	 */
	private boolean undoing = false;
	private boolean preserveRedo = false;
	private boolean suspended = false;

	public UndoableTreeModel(TreeNode root) {
		super(root);
	}
	
	/**
	 * Routes an inverse edit to the open pending group if there is one, to the redo stack during
	 * an undo, and otherwise to the undo stack. A new edit on the undo stack clears the redo stack
	 * unless preserveRedo is set.
	 */
	protected void recordEdit(TreeEdit edit) {
		if(undoStack!=null)
			if(pending!=null)
				pending.push(edit);
			else if(undoing)
				redoStack.push(edit);
			else {
				undoStack.push(edit);
				if(!preserveRedo)
					if(!redoStack.empty())
						redoStack.removeAllElements();
			}
	}

	// fires an event to cause a redrawing to take place where necessary
	public void nodeChanged(TreeNode node) {
		// A null node or a Template gets the default handling. Any other node must have a parent,
		// and the event is sent for its view index.
		if(node!=null && !(node instanceof Template)) {
			TreeNode parent = node.getParent();
			// The model index is mapped to the view index before firing, because listeners see the
			// mapped tree.
			int index = parent.getIndex(node);
			if(indexMapping) {
				if(parent instanceof CategoryNode)
					index = ((CategoryNode)parent).toViewIndex(index);
				else if(parent instanceof Template)
					index = ((Template)parent).findCountedIndexOf(index);
			}
			nodesChanged(parent, new int[] {index});
		} else
			super.nodeChanged(node);
	}

	public boolean isIndexMapping() { return indexMapping; }

	// methods overridden for mapping hidden nodes
	public Object getChild(Object parent, int index) {
		if(indexMapping) {
			if(parent instanceof CategoryNode) {
				// The view index is converted to a model index before lookup; getIndexOfChild does
				// the reverse.
				return super.getChild(parent,((CategoryNode)parent).toModelIndex(index));
			} else if(parent instanceof Template) {
				return super.getChild(parent,((Template)parent).findCountedCategoryIndex(index)); 
			}
		}
		return super.getChild(parent,index);
	} 
	
	/**
	 * The mapped count comes from the parent itself, so it matches the indexes getChild accepts.
	 */
	public int getChildCount(Object parent) {
		if(indexMapping) {
			if(parent instanceof CategoryNode) {
				return ((CategoryNode)parent).getVisibleChildCount();
			} else if(parent instanceof Template) {
				return ((Template)parent).countCountedCategories();
			}
		}
		return super.getChildCount(parent);
	} 
	
	public int getIndexOfChild(Object parent, Object child) {
		// The raw model position is taken first, then mapped to a view position for the two parent
		// types.
		int without = super.getIndexOfChild(parent,child);
		if(indexMapping) {
			if(parent instanceof CategoryNode) {
				return ((CategoryNode)parent).toViewIndex(without);
			} else if(parent instanceof Template) {
				return ((Template)parent).findCountedIndexOf(without); 
			} else
				return without;
		} else
			return without;
	}

	public void insertNodeInto(MutableTreeNode child,
            MutableTreeNode parent,
            int index) {
		// The inverse of an insertion, the child's removal, is recorded before the insert happens.
		recordEdit(TreeEdit.removal(child));
		int unmapped = index;
		// A view index above 0 maps to one past the model index of the view child before it. So
		// view index 2 puts the node right after view child 1, ahead of any hidden siblings that
		// follow it. Index 0 inserts at the very start.
		if(indexMapping) {
			if(index==0)
				unmapped = 0;
			else if(parent instanceof CategoryNode)
				unmapped = ((CategoryNode)parent).toModelIndex(index-1)+1;
			else if(parent instanceof Template)
				unmapped = ((Template)parent).findCountedCategoryIndex(index-1)+1;
		}
		parent.insert(child, unmapped); 
		// Listeners receive the view index that was passed in, not the model index.
		nodesWereInserted(parent, new int[] {index});
	}

	public void removeNodeFromParent(MutableTreeNode node) {
		MutableTreeNode parent = (MutableTreeNode)node.getParent();
		// index is the model position, while unmapped here holds the view position used for
		// recording and the event.
		int index = parent.getIndex(node);
		int unmapped = index;
		if(indexMapping) {
			if(parent instanceof CategoryNode)
				unmapped = ((CategoryNode)parent).toViewIndex(index);
			else if(parent instanceof Template)
				unmapped = ((Template)parent).findCountedIndexOf(index);
		}			
		// The inverse re-inserts the node at its view index, the form insertNodeInto expects.
		recordEdit(TreeEdit.insertion(node, parent, unmapped)); 
		// Removal uses the model index, so hidden siblings cannot shift which node is taken out.
		parent.remove(index);
		nodesWereRemoved(parent, new int[] {unmapped}, new Object[] {node});
	}
}
