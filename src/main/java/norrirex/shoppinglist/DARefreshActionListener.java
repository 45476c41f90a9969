/*
 * Forwards any action event to its Direct Access panel, which clears the search.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DARefreshActionListener implements ActionListener
{
	private final DirectAccessRecipePanel owner;
	
	DARefreshActionListener(DirectAccessRecipePanel owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// The event itself is not read.
		owner.clearSearch();
	}
}
