package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Adds an item line to the list edited: an item of the template or one typed. The list editor
 * panel runs it as the second of its edit steps (performMoveDown), as its menu lists them.
 */
@SuppressWarnings("serial")
class AddItemAction extends MenuAction {
	private final ListEditorPanel owner;

	public AddItemAction(ListEditorPanel owner) {
		super(Messages.getString("addItemRecipeButtonText"), FileUtils.loadIcon("addItem.png"), null);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.performMoveDown();
	}
}
