package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The favorites editor of the browser tab (Edit favorites): the favorites as a tree whose entries
 * are edited in place (FavoriteTreeCellEditor), with New, Move up and Remove; OK saves the edited
 * list, Cancel drops it.
 */
public class FavoritesEditor extends JDialog implements ActionTarget, ActionTarget.FavoritesList {
	private final MainWindow3 window;
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel model = new FavoritesTreeModel(root);
	private final JTree tree = new JTree(model);

	public FavoritesEditor(MainWindow3 window) {
		super(JOptionPane.getFrameForComponent(window), Messages.getString("editFavoritesItem"), true);
		this.window = window;
		// The editor works on copies, so that Cancel leaves the favorites as they were.
		Vector favorites = window.getFavorites();
		for (int i = 0; i < favorites.size(); i++) {
			NamedValue favorite = (NamedValue) favorites.get(i);
			root.add(new DefaultMutableTreeNode(new NamedValue(favorite.getName(), favorite.getValue())));
		}
		model.reload();
		tree.setRootVisible(false);
		tree.setRowHeight(0);
		tree.setEditable(true);
		tree.setCellRenderer(new RecipeTreeCellRenderer(new CellContent()));
		tree.setCellEditor(new FavoriteTreeCellEditor(new CellContent()));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(new NewFavoriteItemAction(this));
		toolBar.add(new MoveFavoriteUpAction(this));
		JButton removeButton = toolBar.add(new DelegatingAction2(this));
		removeButton.setText(Messages.getString("removeButton"));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancelButton = new JButton(Messages.getString("cancelButton"));
		cancelButton.addActionListener(new DelegatingActionListener6(this));
		buttons.add(cancelButton);
		JButton okButton = new JButton(Messages.getString("OKButton"));
		okButton.addActionListener(new DelegatingActionListener4(this));
		buttons.add(okButton);
		getRootPane().setDefaultButton(okButton);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(450, 400);
		setLocationRelativeTo(window);
	}

	/** Remove: drops the selected favorite. */
	public void perform() {
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null)
			return;
		tree.cancelEditing();
		model.removeNodeFromParent(node);
	}

	/** OK: the edited list becomes the favorites, saved. */
	public void handleAction() {
		tree.stopEditing();
		window.setFavorites(getEditedFavorites());
		dispose();
	}

	/** Cancel. */
	public void performAction() {
		tree.cancelEditing();
		dispose();
	}

	public ActionTarget.FavoritesList getFavoritesList() {
		return this;
	}

	/** New favorite: the page shown in the browser, selected for editing. */
	public void addNewItem() {
		tree.stopEditing();
		String address = window.getBrowser().getPage() == null ? "" : window.getBrowser().getPage().toString();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new NamedValue(Messages.getString("newFavoriteItemItem"), address));
		model.insertNodeInto(node, root, root.getChildCount());
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	public void moveSelectedUp() {
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null)
			return;
		int index = root.getIndex(node);
		if (index <= 0)
			return;
		tree.stopEditing();
		model.removeNodeFromParent(node);
		model.insertNodeInto(node, root, index - 1);
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	Vector getEditedFavorites() {
		Vector favorites = new Vector();
		for (int i = 0; i < root.getChildCount(); i++)
			favorites.add(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject());
		return favorites;
	}

	private DefaultMutableTreeNode getSelectedNode() {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * The cell editor writes the edited name and address into the favorite itself and hands back
	 * the node, which must stay the node and not become its own user object.
	 */
	private static class FavoritesTreeModel extends DefaultTreeModel {
		FavoritesTreeModel(DefaultMutableTreeNode root) {
			super(root);
		}

		public void valueForPathChanged(TreePath path, Object newValue) {
			nodeChanged((DefaultMutableTreeNode) path.getLastPathComponent());
		}
	}
}
