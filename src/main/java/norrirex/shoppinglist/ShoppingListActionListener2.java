package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Get Recipes: opens the recipe links page in a browser.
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
		ShoppingList.getMainPane().getRecipePane().getListView().openRecipeLinksPage();
	}
}
