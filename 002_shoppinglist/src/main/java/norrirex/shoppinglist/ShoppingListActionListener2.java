package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs execute with no command on the current list's menu.
 */
class ShoppingListActionListener2 implements ActionListener
{
	private final EditMenu owner;

	ShoppingListActionListener2(EditMenu menu)
	{
		owner = menu;
	}
	public void actionPerformed(ActionEvent e)
	{
		ShoppingList.getMainWindow().getCurrentList().getMenu().execute();
	}
}
