package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove button of the picture editor: leaves the recipe without a picture.
 */
class ImageRemoveListener implements ActionListener {

	private final Action2 editor;

	ImageRemoveListener(Action2 editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.setImage(null);
	}
}
