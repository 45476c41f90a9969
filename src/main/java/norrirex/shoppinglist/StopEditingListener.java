/*
 * Action listener that commits the recipe cell editor's current edit by calling stopCellEditing
 * when fired.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopEditingListener implements ActionListener {

	private final RecipeCellEditor editor;

	StopEditingListener(RecipeCellEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		this.editor.stopCellEditing();
	}
}
