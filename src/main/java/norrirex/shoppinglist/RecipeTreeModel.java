/*
 * Presents a FilteredTreeModel as a Swing TreeModel. Each recipe becomes one node, with its flat
 * items as children. Any insert, remove, change or structure event from the source rebuilds the
 * whole root and sends treeStructureChanged to this model's listeners, so views reload rather than
 * patch. Navigation queries go to the node methods of DefaultMutableTreeNode.
 */
package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RecipeTreeModel implements TreeModelListener, TreeModel{

  VectorTreeNode root;
  FilteredTreeModel model;
  Vector listeners;

  public RecipeTreeModel(FilteredTreeModel model){
    listeners = new Vector();
    // The root is built before this model registers as a listener, so the first rebuild happens
    // only on a later source event.
    root = buildRoot(model);
    this.model  = model;
    model.addTreeModelListener(this);
  }
  
  private static VectorTreeNode buildRoot(FilteredTreeModel model){
    Vector rowVector = new Vector();
    // Every item must be a Recipe, or a ClassCastException is thrown.
    Enumeration e2 = model.getItems().elements();
    while(e2.hasMoreElements()){
      Recipe recipe = (Recipe)e2.nextElement();
      // Each recipe adds two entries, its flat item list followed by the recipe itself, which
      // VectorTreeNode makes one node: the recipe, with its items as children.
      rowVector.add(recipe.getFlatItems());
      rowVector.add(recipe);
    }
    return new VectorTreeNode(rowVector,"ROOT");
  }

  public void addTreeModelListener(TreeModelListener listener){
    // Null listeners and repeated listeners are ignored.
    if(listener!=null && !listeners.contains(listener))
      listeners.add(listener);
  }

  public void removeTreeModelListener(TreeModelListener listener){
    if(listener!=null)
      listeners.remove(listener);
  }

  public Object getChild(Object parent, int index){
    return ((DefaultMutableTreeNode)parent).getChildAt(index);
  }

  public int getChildCount(Object parent){
    return ((DefaultMutableTreeNode)parent).getChildCount();
  }

  public int getIndexOfChild(Object parent, Object child){
    return ((DefaultMutableTreeNode)parent).getIndex((TreeNode)child);
  }

  public Object getRoot(){
    return root;
  }

  public boolean isLeaf(Object node){
    return ((DefaultMutableTreeNode)node).isLeaf();
  }

  private void fireTreeStructureChanged(TreeModelEvent event){
    // Listeners are called in the order they were added.
    for(int i=0;i<listeners.size();i++)
      ((TreeModelListener)listeners.elementAt(i)).treeStructureChanged(event);
  }

  /**
   * Edits made in the tree view are ignored; the tree changes only when the source model does.
   */
  public void valueForPathChanged(TreePath path, Object newValue){
  }

  // rebuild the whole tree from the underlying model
  private void rebuild(){
    root = buildRoot(model);
    // The event path holds only the new root, which tells listeners that everything under it
    // changed.
    fireTreeStructureChanged(new TreeModelEvent(this,new TreePath(root)));
  }

  public void treeNodesChanged(TreeModelEvent e){
    rebuild();
  }

  public void treeNodesInserted(TreeModelEvent e){
    rebuild();
  }

  public void treeNodesRemoved(TreeModelEvent e){
    rebuild();
  }

  public void treeStructureChanged(TreeModelEvent e){
    rebuild();
  }
}
