/*
 * Listener that calls goForward on the given RecipeController for any action event, ignoring the
 * event itself.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {
	private final RecipeController target;
	ForwardActionListener(RecipeController target) { this.target=target; }

	public void actionPerformed(ActionEvent arg) {
		target.goForward();
	}
}
