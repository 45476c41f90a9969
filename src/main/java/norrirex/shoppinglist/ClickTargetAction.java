/*
 * A Swing action that programmatically clicks the owning recipe frame's calculate button, which
 * runs that button's own listeners.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClickTargetAction extends AbstractAction
{
	private final RecipeFrame owner;

	ClickTargetAction(RecipeFrame frame)
	{
		super();
		owner = frame;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.calculateButton.doClick();
	}
}
