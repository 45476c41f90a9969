package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * File menu > Print preview: the shopping list tab shows the list as it prints (grouped by
 * supermarket and aisle), with its print button.
 */
class PrintPreviewAction extends ListAction {

	private final MainMenuBar menuBar;

	public PrintPreviewAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("printPreviewItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return !state.isEditing();
	}

	public void actionPerformed(ActionEvent e) {
		menuBar.frame.getShoppingListPane().showPreview();
		menuBar.frame.selectItem(1);
	}
}
