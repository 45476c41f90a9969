package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu > Create cookbook: makes a new cookbook in the recipe manager.
 */
class CreateCookbookListener implements ActionListener {

	private final MainMenuBar menuBar;

	CreateCookbookListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().createCookbook();
	}
}
