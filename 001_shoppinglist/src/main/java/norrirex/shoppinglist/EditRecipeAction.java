/*
 * Editor action that passes editing of the selected recipe to the recipe panel of the editor's
 * owner.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class EditRecipeAction extends EditorAction {
	private final Editor editor;
	public EditRecipeAction(Editor da) {
		super(da, Messages.getString("editRecipeItem"));
		this.editor = da;
	}

	/**
	 * Enabled only when the item is available, has a selection and is editable.
	 */
	public boolean isEnabledFor(ItemState m) {
		return ((m.isAvailable() == true)
				&& (m.hasSelection()) && (m.isEditable()));
	}
	
	public void actionPerformed(ActionEvent e) {
		editor.owner.getContentPanel().getRecipePanel().editSelectedRecipe();
	}
}
