package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The cost of a shopping list: a table of its lines (ListEntry rows, subtotals, separators) and a
 * last line with the sum of the priced lines.
 */
public class CostingDialog extends JDialog {

	private final Vector rows;
	private final NumberFormat currency = ShoppingList.getCurrencyFormat();

	public CostingDialog(String title, Vector rows, boolean modal) {
		super(ShoppingList.getMainFrame(), title + " - " + Messages.getString("displayCostShoppingListItem"), modal);
		this.rows = rows;
		JTable table = new JTable(new CostingRowsModel());
		table.getColumnModel().getColumn(0).setPreferredWidth(250);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton(Messages.getString("closeButton"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** The sum of the priced lines (the items; titles and subtotals have no price of their own). */
	public double getTotal() {
		double total = 0;
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.get(i);
			if (row instanceof Object[] && ((Object[]) row)[2] instanceof Double)
				total += ((Double) ((Object[]) row)[2]).doubleValue();
		}
		return total;
	}

	/** The cells of a line: name, quantity, cost text. */
	Object[] cellsOf(Object row) {
		if (row instanceof Object[]) {
			Object[] cells = (Object[]) row;
			return new Object[] { cells[0], cells[1], cells[2] == null ? "" : currency.format(cells[2]) };
		}
		if (row instanceof AmountRow)
			return new Object[] { "", Messages.getString("costingTableSubtotalPrompt"),
					currency.format(((AmountRow) row).getAmount()) };
		if (row instanceof PromptRow)
			return new Object[] { ((PromptRow) row).getPrompt(), "", currency.format(getTotal()) };
		return new Object[] { "", "", "" };
	}

	class CostingRowsModel extends AbstractTableModel {

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return Messages.getString("costingTableItemColumnName");
			case 1:
				return Messages.getString("costingTableQuantityColumnName");
			}
			return Messages.getString("costingTableCostColumnName");
		}

		public Object getValueAt(int row, int column) {
			return cellsOf(rows.get(row))[column];
		}
	}
}
