/*
 * A Swing action that programmatically clicks the panel's calculate button, so firing the action
 * runs the button's own listeners.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClickButtonAction3 extends AbstractAction
{
	private final PortionCalculatorPanel owner;

	ClickButtonAction3(PortionCalculatorPanel panel)
	{
		super();
		owner = panel;
	}
	public void actionPerformed(ActionEvent e)
	{
		PortionCalculatorPanel.getCalculateButton(owner).doClick();
	}
}
