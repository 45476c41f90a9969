package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * "Add to database" in the shopping list tab's popup menu: the new item form (ItemEditPanel); on
 * OK the item goes into the chosen category at the chosen place, unless an item of that name is
 * already there.
 */
class NewDatabaseItemAction extends MenuAction {

	private final ShoppingListPanel owner;

	NewDatabaseItemAction(ShoppingListPanel owner) {
		super(Messages.getString("addItemDatabaseButton"));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.finishEditing();
		Template list = owner.getShoppingList();
		ItemEditPanel editPanel = new ItemEditPanel(list, "");
		int confirm = JOptionPane.showConfirmDialog(ShoppingList.getMainFrame(), editPanel,
				Messages.getString("addItemDatabaseButton"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE, null);
		if (confirm != JOptionPane.OK_OPTION || ShoppingList.isBlank(editPanel.getItemText()))
			return;
		if (exists(list, ShoppingItem2.stripSortPrefix(editPanel.getItemText().trim()))) {
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(ShoppingList.getMainFrame(), Messages.getString("itemExistsInDatabaseWarning"));
			return;
		}
		CategoryNode category = editPanel.getSelectedCategory();
		ShoppingItem2 item = category.insertItem(Math.max(0, editPanel.getSelectedAfterIndex()),
				editPanel.getItemText().trim(), "", !editPanel.isMainList());
		item.setPreferredUnit(editPanel.getUnitText().trim());
		list.clearItemIndex();
		// the item database is the template: it is kept in its file, as the supermarket tab saves it
		try {
			owner.getTemplate().save();
		} catch (java.io.IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(ShoppingList.getMainFrame(), Messages.getString("saveTemplateFailedWarning"));
		}
		owner.refreshTableModel();
		owner.setModified(true);
	}

	/** Whether an item of the list has that name, ignoring case and the sort prefix. */
	static boolean exists(Template list, String name) {
		for (int i = 0; i < list.getCategoryCount(); i++) {
			CategoryNode category = list.getCategory(i);
			for (int j = 0; j < category.getItemCount() - category.getReservedCount(); j++)
				if (category.getItem(j).getSortName().equalsIgnoreCase(name))
					return true;
		}
		return false;
	}
}
