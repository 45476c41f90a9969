/*
 * Cookbook-menu action that opens the editor for the cookbook's information in the recipe list
 * view. It is enabled only in one window state: the recipe tab is shown, the trial has not
 * expired, the copy is registered and nothing is selected.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class EditInfoAction extends ListAction
  //================================================================
{
	private final MainMenuBar menuBar;

	public EditInfoAction(MainMenuBar menuBar)
	  //----------------------------------------------------------
	{
		super(menuBar, AppInstaller.getLocalizedString("editInfoItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state)
	  //--------------------------------------------
	{
		// Worked case: on the recipe tab of a registered, unexpired copy with no recipe selected,
		// all four terms are true and the item is applicable; selecting a recipe turns it off.
		return state.isRecipeTabSelected() && state.isNotExpired()
			&& !state.isNotRegistered()
			&& !state.isItemSelected();
	}

	public void actionPerformed(ActionEvent e)
	  //----------------------------------------
	{
		this.menuBar.frame.getRecipePane().getListView().editCookbookInfo();
	}
}
