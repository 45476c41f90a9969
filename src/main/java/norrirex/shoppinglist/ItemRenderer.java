package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the cookbooks of a CookbookComboBox by their titles (CookbookComboBox.toDisplayName)
 * instead of their file names.
 */
public class ItemRenderer extends DefaultListCellRenderer {

	private final CookbookComboBox box;

	public ItemRenderer(CookbookComboBox box) {
		this.box = box;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		return super.getListCellRendererComponent(list, CookbookComboBox.toDisplayName(value), index, isSelected,
				cellHasFocus);
	}
}
