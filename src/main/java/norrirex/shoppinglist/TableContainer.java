package norrirex.shoppinglist;

import javax.swing.JPanel;

/**
 * A panel holding an editable table, whose edits its actions end (StopEditingAction).
 */
abstract class TableContainer extends JPanel {
	EditableTable table;
}
