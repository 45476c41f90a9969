/*
 * Action that fires the owner panel's search button with doClick, so invoking it runs the button's
 * own listeners just as a mouse click would.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DoClickAction extends AbstractAction
{
	private final DirectAccessRecipePanel owner;
	
	DoClickAction(DirectAccessRecipePanel owner)
	{
		super();
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		DirectAccessRecipePanel.getSearchButton(owner).doClick();
	}
}
