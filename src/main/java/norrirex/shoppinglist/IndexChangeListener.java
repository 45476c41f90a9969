package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the online index has loaded its categories again, the category box of the Direct Access
 * panel shows them, keeping the category that was selected (by its name) when it is still there.
 */
class IndexChangeListener implements ChangeListener {
	private final DirectAccessRecipePanel owner;

	IndexChangeListener(DirectAccessRecipePanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		showCategories(DirectAccessRecipePanel.getRecipeIndex(owner).getCategoryList(), DirectAccessRecipePanel.getCategoryBox(owner));
	}

	/** The box shows the categories (none: it stays as it is), keeping the one selected by its name. */
	static void showCategories(Vector categories, JComboBox box) {
		if (categories == null)
			return;
		String selected = String.valueOf(box.getSelectedItem());
		box.setModel(new DefaultComboBoxModel(categories));
		for (int i = 0; i < categories.size(); i++)
			if (String.valueOf(categories.get(i)).equals(selected)) {
				box.setSelectedIndex(i);
				return;
			}
	}
}
