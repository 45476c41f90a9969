package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Drops the changes of the list edited, once confirmed, and leaves the editor: the list editor
 * panel's performAddSeparator.
 */
@SuppressWarnings("serial")
class RevertQuitEditAction extends MenuAction {
	private final ListEditorPanel owner;

	public RevertQuitEditAction(ListEditorPanel owner) {
		super(Messages.getString("discardChangesRecipeButtonText"));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.performAddSeparator();
	}
}
