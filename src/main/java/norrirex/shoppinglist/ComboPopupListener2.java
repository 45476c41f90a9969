/*
 * When the ingredient combo opens its popup with nothing selected, or with an empty selection,
 * this pushes the editor's typed text into the combo and reopens the popup so it is built from
 * that text. Other popup events are ignored.
 */
package norrirex.shoppinglist;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

class ComboPopupListener2 implements PopupMenuListener
{
	boolean updating;
	private final IngredientComboBox combo;

	ComboPopupListener2(IngredientComboBox comboBox)
	{
		combo = comboBox;
		updating = false;
	}
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
	}
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		if (!updating && (combo.getSelectedIndex() == -1 ||
			"".equals(combo.getSelectedItem())))
		{
			String currentText = ((JTextComponent) combo.getEditor().getEditorComponent()).getText();
			combo.setItemText(currentText);
			// showPopup fires this listener again, and the flag stops that nested call from
			// repeating the hide-and-show without end.
			updating = true;
			combo.hidePopup();
			combo.showPopup();
			updating = false;
		}
	}
}
