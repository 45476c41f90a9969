package norrirex.shoppinglist;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The controller of the shopping list tab (ShoppingListPanel) as its actions and tables see it.
 */
public interface ActionHandler {

	/** The list shown: the template of categories and items. */
	public TreeNode getRoot();

	/** Asks, then takes everything off the list. */
	public void clearAll();

	public boolean isExtendedList();

	public void showShortList();

	public void showLongList();

	/** Prints the list (the preview's Print button). */
	public void printList();

	/** Sends the list under root (the preview's tree) by e-mail (the preview's Send button). */
	public void sendEmail(DefaultMutableTreeNode root);

	/** Shows the costing table of the groups and items under the node (the preview's Costing button). */
	public void showCosting(DefaultMutableTreeNode userNode);

	/** The list in use: the template with the quantities of the items on it. */
	public Template getShoppingList();

	/** Shows another tree (a merged template) as the list in use. */
	public void setShoppingList(Template list);

	/** The store of the list in use, whose save writes its template file. */
	public TemplateStore getTemplate();

	/** Writes the list in use to its file in the data folder. */
	public void autoSave();

	public void setModified(boolean modified);

	/** Reads the list in use again from its file in the data folder. */
	public void resetList();

	public void refreshTableModel();

	/** A sync record told when a list is loaded and when the list is cleared. */
	public void addListener(SyncObserver observer);

	public void removeListener(SyncObserver observer);

	/** Puts the list as plain text on the clipboard. */
	public void copyToClipboard();

	/** After the edit of a cell, ended or given up: changed (true), the list is marked so; the tables show it again. */
	public void updateState(boolean modified);

	/** Runs the action of the tab whose name is the command (a button's action command). */
	public void handleCommand(String command);

	/** New: after the offer to save the changes, an empty list, untitled until it is saved. */
	public void newFile();
}
