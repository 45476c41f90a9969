package norrirex.shoppinglist;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The cookbook's categories were counted again (recipes added, removed, given or taken a
 * category): the category combo box of the tool bar lists them anew, keeping the category chosen
 * when it is still there.
 */
class CookbookUpdateListener implements Reloadable {

	private final RecipePanel2 panel;

	CookbookUpdateListener(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void reload() {
		JComboBox combo = RecipePanel2.getCategoryCombo(panel);
		if (combo == null)
			return;
		Object selected = combo.getSelectedItem();
		combo.setModel(new DefaultComboBoxModel(panel.getCookbook().getCategories()));
		panel.selectCategory(selected == null ? "" : selected.toString());
	}
}
