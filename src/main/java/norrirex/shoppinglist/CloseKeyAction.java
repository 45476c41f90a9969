package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu shortcut + W or Escape in a recipe window: closes it.
 */
class CloseKeyAction extends AbstractAction {

	private final RecipeFrame frame;

	CloseKeyAction(RecipeFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.dispose();
	}
}
