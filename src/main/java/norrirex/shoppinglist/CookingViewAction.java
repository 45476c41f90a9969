package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cooking view button of a recipe window: shows the window's recipe in the full-screen cooking
 * view.
 */
class CookingViewAction implements ActionListener {

	private final RecipeFrame frame;

	CookingViewAction(RecipeFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		new CookingViewDialog(frame, frame.recipe);
	}
}
