package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Cookbook menu > Copy: the selected recipes go to the clipboard as the recipe list's transfer
 * handler exports them: whole (with their pictures) for Paste into another cookbook, and as text.
 */
class CopyAction extends ListAction {

	private final MainMenuBar menuBar;

	public CopyAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("copyItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected();
	}

	public void actionPerformed(ActionEvent e) {
		JList list = RecipePanel2.getRecipeList(menuBar.getRecipeEditor());
		list.getTransferHandler().exportToClipboard(list, Toolkit.getDefaultToolkit().getSystemClipboard(),
				TransferHandler.COPY);
	}
}
