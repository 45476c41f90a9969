package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * File menu > Print: prints the shopping list (the menu's twin of the list's PrintAction).
 */
class PrintListAction extends ListAction {

	private final MainMenuBar menuBar;

	public PrintListAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("printItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		MainTabbedPane.getDatabase().printList();
	}
}
