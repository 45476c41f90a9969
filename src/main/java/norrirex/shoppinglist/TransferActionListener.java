package norrirex.shoppinglist;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Cut, copy and paste of the Edit menu: the item's action command names the transfer action
 * ("cut", "copy", "paste") that the component with the focus performs.
 */
class TransferActionListener implements ActionListener {
	private final EditMenu owner;

	TransferActionListener(EditMenu owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Object focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (!(focusOwner instanceof JComponent))
			return;
		Action action = ((JComponent) focusOwner).getActionMap().get(e.getActionCommand());
		if (action != null)
			action.actionPerformed(new ActionEvent(focusOwner, ActionEvent.ACTION_PERFORMED, null));
	}
}
