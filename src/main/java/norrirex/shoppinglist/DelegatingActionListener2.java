/*
 * Action listener that ignores the event's contents and forwards every action to its owner
 * dialog's performAction.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {

	private final AppDialog owner;

	private DelegatingActionListener2(AppDialog owner){
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) { owner.performAction(); }

}
