/*
 * Action listener that runs the owning direct-access recipe panel's recipe search each time an
 * action event arrives.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateActionListener implements ActionListener
{
	private final DirectAccessRecipePanel owner;
	
	UpdateActionListener(DirectAccessRecipePanel owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		owner.searchRecipes();
	}
}
