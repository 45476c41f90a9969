package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Costing menu > Edit inventory template: shows the template tab (tab 0), where the items and
 * their prices are edited.
 */
class EditTemplateListener implements ActionListener {

	private final MainMenuBar menuBar;

	EditTemplateListener(MainMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.frame.selectTab(0);
	}
}
