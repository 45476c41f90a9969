/*
 * Gathers three counts from the open cookbook (recipes, categories and sections) and shows them as
 * a two-column grid of labels in a plain message dialog titled with the cookbook's name.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Cookbook menu > Statistics: how many recipes, categories and sections the open cookbook has.
 */
class CookbookStatisticsAction extends ListAction {

	private final MainMenuBar menuBar;

	public CookbookStatisticsAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("cookbookStatisticsItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected();
	}

	public void actionPerformed(ActionEvent e) {
		Cookbook cookbook = menuBar.getRecipeEditor().getCookbook();
		// the category list holds the empty category too
		Vector categories = cookbook.getCategories();
		// Dropping "" keeps the empty category out of the count, e.g. categories "", "Soups" and
		// "Cakes" count as 2.
		categories.remove("");
		GridBagHelper panel = new GridBagHelper();
		String[] prompts = { "cookbookStatisticsRecipesPrompt", "cookbookStatisticsCategoriesPrompt",
				"cookbookStatisticsSectionsPrompt" };
		// Counts line up with prompts by index, so both arrays must keep the same order and
		// length.
		int[] counts = { cookbook.getRecipeCount(), categories.size(), cookbook.getSectionCount() };
		for (int i = 0; i < prompts.length; i++) {
			// Row i holds the prompt in column 0 with no stretch and its count in column 1, which
			// takes all spare width.
			panel.addComponent(new JLabel(AppInstaller.getLocalizedString(prompts[i])), 0, i, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
			panel.addComponent(new JLabel(String.valueOf(counts[i])), 1, i, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		}
		JOptionPane.showMessageDialog(menuBar, panel, cookbook.getTitle() + " - "
				+ AppInstaller.getLocalizedString("cookbookStatisticsTitle"), JOptionPane.PLAIN_MESSAGE);
	}
}
