/*
 * Switches a SearchPanel between three search modes when the type combo box changes. Index 1 shows
 * the item field, or a label naming the selected item; index 2 shows the suggestion box; any other
 * index shows the plain search field. It first tears down the controls of the mode stored in
 * typeIndex, then stores the new index and sets up the new mode. Typed text is carried between the
 * search field and the item field.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

class ComboModeListener implements ActionListener {
	private final SearchPanel searchPanel;

	ComboModeListener(SearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}

	public void actionPerformed(ActionEvent e) {
		int newType = searchPanel.searchTypeBox.getSelectedIndex();
		// Reselecting the current mode does nothing.
		if (searchPanel.typeIndex != newType) {
			switch (searchPanel.typeIndex) {
			case 1:
				// Leaving item mode copies the editor's typed text into the search field, so the
				// text survives a switch to the default mode.
				searchPanel.searchField.setText(((JTextComponent) searchPanel.itemField.getEditor().getEditorComponent()).getText());
				searchPanel.itemField.setVisible(false);
				searchPanel.itemField.setEnabled(false);
				searchPanel.messageLabel.setVisible(false);
				break;
			case 2:
				searchPanel.suggestionBox.setEnabled(false);
				searchPanel.suggestionBox.setVisible(false);
				// Resetting the model to defaultItems drops any list loaded while the popup was
				// open.
				searchPanel.suggestionBox.setModel(new DefaultComboBoxModel(searchPanel.defaultItems));
				break;
			default:
				searchPanel.searchField.setVisible(false);
				searchPanel.searchField.setEnabled(false);
				if (searchPanel.selectedItem == null) {
					// Text moves into the item field only when no item is selected, because with a
					// selection the label is shown instead.
					searchPanel.itemField.setItemText(searchPanel.searchField.getText());
				}
				break;
			}
			// Storing the new index is what lets the next change tear down this mode.
			searchPanel.typeIndex = newType;
			switch (newType) {
			case 1:
				// With an item already chosen, the label shows its name in place of the editable
				// field.
				if (searchPanel.selectedItem == null) {
					searchPanel.itemField.setVisible(true);
					searchPanel.itemField.setEnabled(true);
					searchPanel.messageLabel.setVisible(false);
				} else {
					searchPanel.itemField.setVisible(false);
					searchPanel.itemField.setEnabled(false);
					searchPanel.messageLabel.setText(searchPanel.selectedItem.getName());
					searchPanel.messageLabel.setVisible(true);
				}
				break;
			case 2:
				searchPanel.suggestionBox.setEnabled(true);
				searchPanel.suggestionBox.setVisible(true);
				searchPanel.suggestionBox.setModel(new DefaultComboBoxModel(searchPanel.defaultItems));
				break;
			default:
				searchPanel.searchField.setVisible(true);
				searchPanel.searchField.setEnabled(true);
				break;
			}
		}
	}
}
