package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu > Quit (menu key + Q): each pane is asked, then the program saves its settings and ends.
 */
class QuitListener implements ActionListener {

	private final MainMenuBar menuBar;

	QuitListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.frame.exitApp();
	}
}
