package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The cost of a shopping list: a table of its lines (ListEntry rows, subtotals, separators) and a
 * last line with the sum of the priced lines. Print prints the table under the title
 * (PrintablePages), in the page format of the recipes and lists.
 */
public class CostingDialog extends JDialog implements CostingWindow {

	private final Vector rows;
	private final NumberFormat currency = ShoppingList.getCurrencyFormat();
	private final JTable table;
	/** The table laid out in pages for the print job under way. */
	private Printable pages = null;

	public CostingDialog(String title, Vector rows, boolean modal) {
		super(ShoppingList.getMainFrame(), title + " - " + Messages.getString("displayCostShoppingListItem"), modal);
		this.rows = rows;
		table = new JTable(new CostingRowsModel());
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
		JButton print = new JButton(Messages.getString("printItem"));
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printTable();
			}
		});
		buttons.add(print);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** The page setup comes first when no page format is set yet, then the print dialog. */
	void printTable() {
		if (RecipeExporter.getPageFormat() == null)
			RecipeExporter.loadPageSetup();
		if (RecipeExporter.getPageFormat() == null)
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(new PrintablePages(this));
		try {
			if (job.printDialog())
				job.print();
		} catch (PrinterException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("printErrorMss"));
		}
	}

	/** A page of the table, as wide as the page, under the title; the first page starts the job. */
	public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
		if (pageIndex == 0 || pages == null)
			pages = table.getPrintable(JTable.PrintMode.FIT_WIDTH,
					new MessageFormat(getTitle().replace("'", "''").replace("{", "'{'")), null);
		return pages.print(g, format, pageIndex);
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
