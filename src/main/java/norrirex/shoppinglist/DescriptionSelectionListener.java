/*
 * Shows the info text of the selected list entry in a text area whenever the list selection
 * changes, and clears the area when nothing is selected.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DescriptionSelectionListener implements ListSelectionListener  {
    private final JList list;
	private final JTextArea textArea;
	private final Vector items;
	private final SupermarketPanel owner;

	DescriptionSelectionListener(SupermarketPanel owner, JList list,
            JTextArea textArea, Vector items) {
        this.owner = owner;
        this.list = list;
        this.textArea = textArea;
        this.items = items;
    }
	
	/**
	 * The selected list index is used directly as an index into items, so the vector must follow
	 * the list's order and hold only SupermarketInfo objects, or the cast fails.
	 */
	public void valueChanged(ListSelectionEvent e) {
        int selectedIndex = list.getSelectedIndex();
        if(selectedIndex == -1) {
            textArea.setText("");
        } else {
            SupermarketInfo info = (SupermarketInfo)
                    items.get(selectedIndex);
            textArea.setText(info.toInfoText());
        }
    }
}
