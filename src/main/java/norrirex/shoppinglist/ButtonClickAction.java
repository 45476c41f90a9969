package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * ButtonClickAction: Swing Action that simulates a
 * click on the given button.
 */
class ButtonClickAction extends AbstractAction {

	// Enclosing class
	private final ActionHandler	owner;

	// the button to click
	private final JButton	button;

	ButtonClickAction (ActionHandler owner, JButton button)
	{
		super ();

		this.owner				= owner;
		this.button				= button;
	}

	/**
	 * doClick fires the button's listeners as a user click would.
	 */
	public void actionPerformed (ActionEvent e) { button.doClick (); }

}
