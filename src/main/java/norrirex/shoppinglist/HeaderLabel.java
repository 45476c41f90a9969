package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The title of a group of columns of the costing table (ItemTable.createColumnsPanel), as wide as
 * the columns of the group that are shown.
 */
public class HeaderLabel extends JLabel {

	private final ItemTable table;
	private final int[] columns;

	public HeaderLabel(ItemTable table, String text, int modelX, int[] columns, boolean bordered) {
		super(text, SwingConstants.CENTER);
		this.table = table;
		this.columns = columns;
		setFont(getFont().deriveFont(java.awt.Font.BOLD));
		if (bordered) {
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		}
	}

	public Dimension getPreferredSize() {
		int width = 0;
		int[] modelToView = ItemTable.getModelToViewIndex(table);
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] < modelToView.length && modelToView[columns[i]] != -1) {
				width += table.getColumnModel().getColumn(modelToView[columns[i]]).getWidth();
			}
		}
		return new Dimension(width, super.getPreferredSize().height);
	}
}
