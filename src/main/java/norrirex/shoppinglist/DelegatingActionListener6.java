/*
 * Action listener that forwards each action to the target's performAction, without using the event
 * itself.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener6 implements ActionListener {
	private final ActionTarget target;

	DelegatingActionListener6(ActionTarget target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent event){
		target.performAction();
	}
}
