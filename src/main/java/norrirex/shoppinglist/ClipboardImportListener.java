package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu > Import recipe from clipboard: the recipe on the clipboard goes into the cookbook.
 */
class ClipboardImportListener implements ActionListener {

	private final MainMenuBar menuBar;

	ClipboardImportListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.getRecipeEditor().pasteRecipeFromClipboard();
	}
}
