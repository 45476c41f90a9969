/*
 * On action, opens an Action2 seeded with the editor's value. It writes the result back only when
 * the Action2 reports that it was confirmed.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecipeSearchListener2 implements ActionListener {
	private final EditableField editor;

	RecipeSearchListener2(EditableField editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ae) {
		Action2 action = new Action2(EditableField.getValue(editor));
		if(action.isConfirmed())
			editor.setValue(action.getResult());
	}
}
