/*
 * Adds the text typed in the owner's combo-box editor as a new item in the current list's
 * database. An ItemEditPanel is shown in an OK/Cancel dialog. On OK, the item index is checked for
 * an item with the same sort name, ignoring case. A duplicate only beeps and warns. Otherwise the
 * item is inserted into the chosen category and stored as the owner's pending item with its
 * preferred unit. The list is then marked modified, and the event is re-fired through the owner.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

class AddToDatabaseAction implements ActionListener{

	private final ItemSearchPanel owner;

	AddToDatabaseAction(ItemSearchPanel owner){
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Template database = ShoppingList.getCurrentList();
		ItemEditPanel editPanel = new ItemEditPanel(database,
				((JTextComponent)ItemSearchPanel.getComboBox(owner).getEditor().getEditorComponent()).getText());
		int confirm = JOptionPane.showConfirmDialog(ShoppingList.getMainFrame(),
				editPanel,
				Messages.getString("addItemDatabaseButton"),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null
		);
		if(confirm == JOptionPane.OK_OPTION){
			//save to database
			Hashtable items = database.getItemIndex();
			String name = ShoppingItem2.stripSortPrefix(editPanel.getItemText());
			boolean exists = false;
			// The index is keyed by lower-cased name and each key holds a Vector of items, so
			// typing "Milk" looks up "milk" and then compares every match by its lower-cased sort
			// name.
			if(items.containsKey(name.toLowerCase())){
				Vector matches = (Vector)items.get(name.toLowerCase());
				for(Iterator it = matches.iterator(); it.hasNext();){
					ShoppingItem2 i = (ShoppingItem2)it.next();
					if(i.getSortName().toLowerCase().equals(name.toLowerCase())) {
						exists = true;
					}
				}
				if(exists){
					//do not save duplicate
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(ShoppingList.getMainFrame(),Messages.getString("itemExistsInDatabaseWarning"));
				}
			}
			if(!exists){
				//not duplicate
				editPanel.getSelectedCategory().insertItem(editPanel.getSelectedAfterIndex(),
						editPanel.getItemText(),
						"",
						!editPanel.isMainList());
				// The pending item is read back from the same after-index that was passed to
				// insertItem.
				ItemSearchPanel.setPending(owner, editPanel.getSelectedCategory().getItem(
						editPanel.getSelectedAfterIndex()));
				ItemSearchPanel.getPending(owner).setPreferredUnit(editPanel.getUnitText());

				ShoppingList.markModified();
				//notify actionListeners
				ItemSearchPanel.setItemChanged(owner, true);
				owner.fireActionEvent(e);
			}
		}
	}

}
