package norrirex.shoppinglist;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When another recipe tab (recipe, ingredients, nutrition) is chosen, it is brought up to date and
 * the actions and menus follow (some depend on the ingredients tab being shown).
 */
class TabChangeListener implements ChangeListener {

	private final RecipePanel2 panel;

	TabChangeListener(RecipePanel2 panel) {
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent e) {
		panel.updateTabs();
		panel.updateActionStates();
	}
}
