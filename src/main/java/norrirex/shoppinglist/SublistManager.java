package norrirex.shoppinglist;

import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The sublists of a list as a table, with the buttons that edit and delete the sublists selected
 * in it; a RowSelectionListener enables those buttons for the selection. The sublists tab's view
 * (ListView) is the manager.
 */
@SuppressWarnings("serial")
abstract class SublistManager extends JPanel {

	/** One row per sublist, its model a SublistTableModel. */
	JTable sublistTable;
	JButton editButton;
	JButton deleteButton;

	SublistManager(LayoutManager layout) {
		super(layout);
	}

	/** Whether a sublist is selected in the table. */
	boolean hasSelection() {
		return sublistTable.getSelectedRowCount() > 0;
	}
}
