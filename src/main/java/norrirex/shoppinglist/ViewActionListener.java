/*
 * Action listener that asks the owning direct-access recipe panel to report its updated recipes on
 * every action event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener implements ActionListener
{
	private final DirectAccessRecipePanel owner;
	
	ViewActionListener(DirectAccessRecipePanel owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		owner.reportUpdatedRecipes();
	}
}
