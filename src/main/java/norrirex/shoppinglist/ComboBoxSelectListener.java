/*
 * When the SearchPanel's combo box selects a ShoppingItem2, that item becomes the panel's selected
 * item, and the combo box is hidden and disabled in favour of a label showing the item's name.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboBoxSelectListener implements ActionListener {
	
	private final SearchPanel owner;
	
	ComboBoxSelectListener(SearchPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event) {
		
		Object item = owner.itemField.getSelectedItem();
		
		// Other selections, such as typed text, leave the panel unchanged.
		if (item instanceof ShoppingItem2){
			owner.selectedItem = (ShoppingItem2)item;
			owner.itemField.setVisible(false);
			owner.itemField.setEnabled(false);
			owner.messageLabel.setText(owner.selectedItem.getName());
			owner.messageLabel.setVisible(true);
		}
	}
}
