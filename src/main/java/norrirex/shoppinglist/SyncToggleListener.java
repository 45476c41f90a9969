/*
 * Toggles synchronization for one row of the Controller's parallel arrays; the action command
 * gives the row index. A linked row is unsynchronized, and on success its link is cleared, its
 * button is relabeled, its check box is cleared and its field is made read-only. An unlinked row
 * is synchronized from its field value and check box, and a non-null result is stored as the link
 * and makes the field editable.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncToggleListener implements ActionListener {
	
	private final Controller owner;
	
	SyncToggleListener(Controller controller) {
		this.owner = controller;
	}
	
	public void actionPerformed(ActionEvent event){
        
		// The command must be a decimal index within the arrays; otherwise parseInt or the array
		// access throws.
		int index = Integer.parseInt(event.getActionCommand());

		if (Controller.getLinkedItems(owner)[index] != null){
			
			if (owner.unsynchronize(Controller.getLinkedItems(owner)[index])){
				
				Controller.getToggleButtons(owner)[index].setText(Messages.getString("synchronizeButtonText"));
				Controller.getToggleButtons(owner)[index].setToolTipText(Messages.getString("synchronizeButtonTip"));
				Controller.getLinkedItems(owner)[index] = null;

				Controller.getCheckBoxes(owner)[index].setSelected(false);
				Controller.getFields(owner)[index].setEditable(false);
				owner.updateButtons();
			}
		}
		else {
			// A null result from synchronize leaves the row unlinked, with no change to the UI.
			Controller.getLinkedItems(owner)[index] = owner.synchronize(
					Controller.getFields(owner)[index].getValue(), 
					Controller.getCheckBoxes(owner)[index].isSelected());

			if (Controller.getLinkedItems(owner)[index] != null){
				
				Controller.getToggleButtons(owner)[index].setText(Messages.getString("unsynchronizeButtonText"));
				Controller.getToggleButtons(owner)[index].setToolTipText(Messages.getString("unsynchronizeButtonTip"));
				Controller.getFields(owner)[index].setEditable(true);
				owner.updateButtons();
			}
		}
	}
}
