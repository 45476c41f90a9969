package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the store of a RecipeBrowserPanel has loaded its categories again, the category box shows
 * them, keeping the category that was selected (by its name) when it is still there.
 */
class ChangeHandler implements ChangeListener {
	private final RecipeBrowserPanel owner;

	ChangeHandler(RecipeBrowserPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		Vector categories = RecipeBrowserPanel.getStore(owner).getCategoryList();
		if (categories == null)
			return;
		JComboBox box = RecipeBrowserPanel.getCategoryBox(owner);
		String selected = String.valueOf(box.getSelectedItem());
		box.setModel(new DefaultComboBoxModel(categories));
		for (int i = 0; i < categories.size(); i++)
			if (String.valueOf(categories.get(i)).equals(selected)) {
				box.setSelectedIndex(i);
				return;
			}
	}
}
