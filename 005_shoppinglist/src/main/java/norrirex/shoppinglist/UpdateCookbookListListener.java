package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu > Update cookbook list: the recipe manager reads its cookbooks and categories again.
 */
class UpdateCookbookListListener implements ActionListener {

	private final MainMenuBar menuBar;

	UpdateCookbookListListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().refresh();
	}
}
