/*
 * JTree over a FilteredTreeModel built from the given children, drawn and edited by a cookbook
 * renderer and editor sized by the nutrition column width. The tree listens to its own model, and
 * every model event re-applies each node's stored expanded flag through syncExpansion. A change
 * event moves focus up and ends any edit in progress.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class SortableTree
    extends JTree
    implements ChangeListener, TreeModelListener {

  FilteredTreeModel model;
  CookbookTreeRenderer renderer;
  CookbookTreeEditor editor;

  /**
   * The look and feel's tree UI must be a BasicTreeUI, or the casts below throw
   * ClassCastException.
   */
  public SortableTree(Vector children,
                      boolean showNutritionInfo,
                      int nutritionInfoColumnWidth) {
    ( (BasicTreeUI) getUI()).setLeftChildIndent(0);
    ( (BasicTreeUI) getUI()).setCollapsedIcon(null);
    ( (BasicTreeUI) getUI()).setExpandedIcon(null);
    model = new FilteredTreeModel(
        children, showNutritionInfo);
    setModel(model);
    model.addTreeModelListener(this);
    // A row height of 0 lets the renderer size each row.
    setRowHeight(0);
    setEditable(true);
    setInvokesStopCellEditing(true);
    renderer = new CookbookTreeRenderer(
        nutritionInfoColumnWidth);
    editor = new CookbookTreeEditor(nutritionInfoColumnWidth);
    setCellRenderer(renderer);
    setCellEditor(editor);
    setRootVisible(false);
    setShowsRootHandles(false);
    syncExpansion();
    editor.setTree(this);
  }

  public void syncExpansion() {
    TreePath path;
    // getRowCount is reread on each pass, and the row is found again from the handled path before
    // stepping down, so children shown by an expansion are visited and get their own flags
    // applied.
    for (int i = 0; i < getRowCount();
         i = getRowForPath(path), i++) {
      path = getPathForRow(i);

      if ( ( (ExpandableNode) path.getLastPathComponent()).isExpanded()) {
        expandRow(i);
      }
      else {
        collapseRow(i);
      }
    }
  }

  public void stateChanged(ChangeEvent ce) {
    transferFocusUpCycle();
    stopEditing();
  }

  public void treeNodesChanged(TreeModelEvent tme) {
    syncExpansion();
  }

  public void treeNodesInserted(TreeModelEvent tme) {
    syncExpansion();
  }

  public void treeNodesRemoved(TreeModelEvent tme) {
    syncExpansion();
  }

  public void treeStructureChanged(TreeModelEvent tme) {
    syncExpansion();
  }
}
