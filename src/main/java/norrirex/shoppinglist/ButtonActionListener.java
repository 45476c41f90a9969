/*
 * Action listener that runs its controller's execute method for every action event and ignores the
 * event itself.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	private final Controller target;

	ButtonActionListener(Controller ctrl) {
		super();
		target = ctrl;
	}

	public void actionPerformed(ActionEvent ae) {
		target.execute();
	}
}
