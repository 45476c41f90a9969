package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu > Open other cookbook: opens a cookbook file (.scb) in the recipe manager.
 */
class OpenOtherCookbookListener implements ActionListener {

	private final MainMenuBar menuBar;

	OpenOtherCookbookListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().openCookbookFile();
	}
}
