/*
 * Emails the owning RecipeFrame's recipe under the frame's title, reading both from the frame each
 * time an action fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BatchActionListener implements ActionListener
{
	private final RecipeFrame source;

	BatchActionListener(RecipeFrame frame)
	{
		source = frame;
	}
	public void actionPerformed(ActionEvent e)
	{
		RecipeExporter.emailRecipes(new Recipe[] { source.recipe }, source.title, true);
	}
}
