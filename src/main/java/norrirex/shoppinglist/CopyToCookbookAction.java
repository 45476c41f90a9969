package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Copies the selected recipes to another cookbook, chosen in a list.
 */
class CopyToCookbookAction extends RecipeAction {

	private final RecipePanel2 panel;

	CopyToCookbookAction(RecipePanel2 panel) {
		super(AppInstaller.getLocalizedString("copyToCookbookSubmenu"), FileUtils.loadIcon("cookbookSmall.png"), null);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		String id = CookbookChooser.chooseCookbook(panel, (String) getValue(NAME));
		if (id != null) {
			panel.copyRecipesToCookbook(id);
		}
	}
}
