/*
 * Copies every recipe of a cookbook the user picks into the cookbook open in the recipe editor,
 * with a progress dialog while a CopyRecipesTask runs. isApplicable offers the action only on the
 * recipe tab, when nothing is being edited and cookbooks exist.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Cookbook menu > Merge cookbook: every recipe of another cookbook, chosen in a list, is copied
 * into the open cookbook.
 */
class MergeCookbookAction extends ListAction {

	private final MainMenuBar menuBar;

	public MergeCookbookAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("mergeCookbookItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && !state.isEditing() && state.hasCookbooks();
	}

	public void actionPerformed(ActionEvent e) {
		RecipePanel2 editor = menuBar.getRecipeEditor();
		Cookbook cookbook = editor.getCookbook();
		String id = CookbookChooser.chooseCookbook(editor, getText());
		// A null name of the open cookbook counts as the empty id, so cancelling or picking the
		// open cookbook does nothing.
		String openId = cookbook.getName2() == null ? "" : cookbook.getName2();
		if (id == null || id.equals(openId))
			return;
		try {
			// The empty id is opened through createCookbook, any other id through openCookbook.
			Cookbook source = id.equals("") ? Cookbook.createCookbook(editor.getCookbookDb())
					: Cookbook.openCookbook(editor.getCookbookDb(), id);
			Vector all = source.getAllRecipes();
			Recipe[] recipes = (Recipe[]) all.toArray(new Recipe[all.size()]);
			IteratingTask task = new CopyRecipesTask(editor, recipes.length, recipes, cookbook);
			new ProgressDialog(task, "").showAndRun();
			// what was copied before a failure is kept
			cookbook.commitChanges();
			// The task's error is rethrown only after the commit, so it reaches the catches below.
			if (task.hasError())
				throw task.getError();
		} catch (QuotaExceededException ex) {
			FileUtils.showWarning(AppInstaller.getLocalizedString("maxUnregisteredRecNbReachedWarning"));
		} catch (AliasException ex) {
			JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("cannotResolveAliasCookbookMss"));
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorMergingCookbookMss"));
		}
		// Runs after success and after every handled failure alike.
		editor.refreshView();
	}
}
