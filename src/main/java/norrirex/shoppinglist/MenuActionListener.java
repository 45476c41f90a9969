/*
 * Switches the frame to tab 3 on a menu action, unless the recipe pane refuses to close.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener
{
	private final ActionContext owner;
	
	MenuActionListener(ActionContext owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		// confirmClose may first save or discard an open recipe edit.
		if (owner.frame.getRecipePane().confirmClose()) {
			owner.frame.selectTab(3);
		}
	}
}
