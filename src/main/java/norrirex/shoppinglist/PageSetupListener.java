package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu > Page setup: the page format and margins of printing.
 */
class PageSetupListener implements ActionListener {

	private final MainMenuBar menuBar;

	PageSetupListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent e) {
		RecipeExporter.loadPageSetup();
	}
}
