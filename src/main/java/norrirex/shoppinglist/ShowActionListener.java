/*
 * Action listener that makes the owning direct-access recipe panel apply its category filter
 * whenever the action fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowActionListener implements ActionListener
{
	private final DirectAccessRecipePanel owner;
	
	ShowActionListener(DirectAccessRecipePanel owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		owner.applyCategoryFilter();
	}
}
