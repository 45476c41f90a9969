package norrirex.shoppinglist;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/** Selection model that only allows selecting
    LabeledWrapper nodes, one path at a time. */

public class SelectableTreeSelectionModel
    extends DefaultTreeSelectionModel {
  
  private final NavigationTree owner;
  public SelectableTreeSelectionModel(NavigationTree owner) {
    super();
    this.owner = owner;
    setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  /**
   * Clearing and removing do nothing, so once a LabeledWrapper node is selected, some node always
   * stays selected.
   */
  public void clearSelection() {
  }

  /** Selection should not be removed in this selection model. */

  public void removeSelectionPath(TreePath path) {
  }

  public void removeSelectionPaths(TreePath[] paths) {
  }

  /**
   * Null and paths to other node types are ignored instead of clearing the selection.
   */
  public void setSelectionPath(TreePath path) {
    if ((path != null) &&
	(path.getLastPathComponent() instanceof LabeledWrapper)) {
	// Do not set more than one paths.
	TreePath lastPath = getLeadSelectionPath();
	if (lastPath != null) {
	    // The lead path is removed through super because this class's own remove methods do
	    // nothing.
	    super.removeSelectionPath(lastPath);
	}
	super.setSelectionPath(path);
    }
  }

  public void setSelectionPaths(TreePath[] paths) {
    // Only the first path is tested. A null array throws NullPointerException and an empty one is
    // ignored.
    if ((paths.length > 0) &&
	(paths[0].getLastPathComponent() instanceof LabeledWrapper)) {
	// Do not set more than one path.
	TreePath lastPath = getLeadSelectionPath();
	if (lastPath != null) {
	    super.removeSelectionPath(lastPath);
	}
	super.setSelectionPaths(paths);
    }
  }


  public void addSelectionPath(TreePath path) {
    if ((path != null) &&
	(path.getLastPathComponent() instanceof LabeledWrapper)) {
      // In single-selection mode the superclass replaces the selection rather than adding to it.
      super.addSelectionPath(path);
    }
  }

  public void addSelectionPaths(TreePath[] paths) {
    if ((paths.length > 0) &&
	(paths[0].getLastPathComponent() instanceof LabeledWrapper)) {
      super.addSelectionPaths(paths);
    }
  }
}
