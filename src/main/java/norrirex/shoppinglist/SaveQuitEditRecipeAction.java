/*
 * Menu action for the recipe editor, with label and tooltip from the message bundle, that calls
 * the editor's performAddItem when fired.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class SaveQuitEditRecipeAction extends MenuAction {
	private final ListEditorPanel editor;

	public SaveQuitEditRecipeAction(ListEditorPanel parent) {
		super(Messages.getString("saveQuitEditRecipeItem"), null, Messages.getString("saveQuitEditRecipeTip"), 75);
		this.editor = parent;
	}

	public void actionPerformed(ActionEvent e) {
		editor.performAddItem();
	}
}
