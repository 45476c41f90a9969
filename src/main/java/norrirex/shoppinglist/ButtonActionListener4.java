/*
 * Sends every action event to ButtonOwner.runAction for the owner given at construction, and
 * ignores the event's contents.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener4 implements ActionListener {
	
	private final ButtonOwner owner;
	
	ButtonActionListener4(ButtonOwner owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event) { 

		ButtonOwner.runAction(owner);
	}
}
