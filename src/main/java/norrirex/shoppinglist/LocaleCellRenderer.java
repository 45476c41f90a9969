/*
 * Renders Locale entries as their display names, reusing this single label for every cell.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LocaleCellRenderer extends JLabel implements ListCellRenderer {
	
	private final LocaleComboBox parentModel;
	
	public LocaleCellRenderer(LocaleComboBox parentModel) {
		super();
		this.parentModel = parentModel;
		// A JLabel is transparent by default, so it must be opaque for the background colour set
		// below to be painted.
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		
		Locale locale = (Locale)value;
		setText(locale.getDisplayName());
		
		// Selected rows get the application's selection colour and the rest white; focus is not
		// shown.
		setBackground(isSelected ? ShoppingList.selectionColor : Color.WHITE);
		
		return this;
	}
}
