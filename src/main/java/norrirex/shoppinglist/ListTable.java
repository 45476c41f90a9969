package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table of the shopping list tab: a fixed width, the font style given by ShoppingList.tableStyle,
 * and a model that follows the long or short list. right tells which of a pair of tables it is.
 */
public abstract class ListTable extends JTable implements ExtendedTable {

	protected boolean extended;
	protected boolean right;
	protected int tableWidth;

	public ListTable(boolean extended, boolean right, int width, int style) {
		super();
		this.extended = extended;
		this.right = right;
		this.tableWidth = width;
		setFont(getFont().deriveFont(style));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowVerticalLines(false);
		setFillsViewportHeight(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return new Dimension(tableWidth, super.getPreferredScrollableViewportSize().height);
	}

	public boolean isExtended() {
		return extended;
	}

	/** Passes the mode to the model when it follows it. */
	public void setExtended(boolean b) {
		extended = b;
		if (getModel() instanceof ExtendedTable)
			((ExtendedTable) getModel()).setExtended(b);
	}
}
