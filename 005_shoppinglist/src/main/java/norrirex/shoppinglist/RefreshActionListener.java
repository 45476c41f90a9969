package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
	private final DirectAccessRecipePanel owner;
	
	RefreshActionListener(DirectAccessRecipePanel owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		owner.clearSearch();
	}
}
