/*
 * Adds the text typed in the holder's input field to its sorted name list and records it as added.
 * It then refreshes the table, scrolls to that name's row and clears the field.
 */
package norrirex.shoppinglist;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

class AddItemListener implements ActionListener {
	private final ButtonHolder holder;

	AddItemListener(ButtonHolder buttonHolder) {
		holder = buttonHolder;
	}

	public void actionPerformed(ActionEvent e) {
		String name = holder.inputField.getText();
		// Empty input only clears the field.
		if (!name.equals("")) {
			// A new name goes into both lists, and an existing name is recorded as added once, so
			// neither list gets duplicates.
			if (!holder.names.contains(name)) {
				holder.names.add(name);
				holder.addedNames.add(name);
				// Sorting before indexOf gives the sorted row, e.g. adding "bread" to [apple,
				// milk] scrolls to row 1.
				Collections.sort(holder.names);
			} else if (!holder.addedNames.contains(name)) {
				holder.addedNames.add(name);
			}
			holder.tableModel.fireTableDataChanged();
			int index = holder.names.indexOf(name);
			Rectangle rect = holder.table.getCellRect(index, 0, false);
			holder.table.scrollRectToVisible(rect);
		}
		holder.inputField.setText("");
	}
}
