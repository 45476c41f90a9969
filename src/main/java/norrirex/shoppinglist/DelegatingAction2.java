/*
 * Swing action that ignores its event and forwards each firing to the stored target's perform().
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction2 extends AbstractAction {
	private final ActionTarget target;

	DelegatingAction2(ActionTarget target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent evt) {
		target.perform();
	}
}
