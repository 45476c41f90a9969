package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * The OK button of a list editor: the table is saved and the dialog closes; if the save fails, the dialog stays open with a warning.
 */
class OkButtonListener implements ActionListener {
	private final ListEditorDialog owner;

	OkButtonListener(ListEditorDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.contentPanel.stopEditing();
		try {
			owner.contentPanel.save();
			owner.dispose();
		} catch (IOException ex) {
			ex.printStackTrace();
			FileUtils.showWarning(ex.getMessage());
		}
	}
}
