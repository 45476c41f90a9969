package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Cookbook menu > Move section: the recipes of the selected section (category) go to another
 * cookbook, chosen in a list, and keep their category there.
 */
class MoveSectionAction extends ListAction {

	private final MainMenuBar menuBar;

	public MoveSectionAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("moveSectionItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing() && menuBar.getRecipeEditor().hasCategorySelected();
	}

	public void actionPerformed(ActionEvent e) {
		RecipePanel2 editor = menuBar.getRecipeEditor();
		String id = CookbookChooser.chooseCookbook(editor, getText());
		if (id == null)
			return;
		// the list shows the recipes of the selected category: all of them are moved
		Cookbook cookbook = editor.getCookbook();
		Vector recipes = new Vector();
		for (int i = 0; i < cookbook.getSize(); i++)
			recipes.add(cookbook.getElementAt(i));
		editor.selectRecipes(recipes, false);
		editor.moveRecipesToCookbook(id);
	}
}
