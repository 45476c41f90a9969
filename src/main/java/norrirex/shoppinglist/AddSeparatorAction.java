package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Adds a separator line to the list edited. The list editor panel runs it as the first of its
 * edit steps (performMoveUp), as its menu lists them.
 */
@SuppressWarnings("serial")
class AddSeparatorAction extends MenuAction {
	private final ListEditorPanel owner;

	public AddSeparatorAction(ListEditorPanel owner) {
		super(Messages.getString("addSeparatorRecipeButtonText"));
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.performMoveUp();
	}
}
