package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Two parts of the shopping list tab side by side, or the first above the second when the
 * orientation is SwingConstants.VERTICAL. Tables are put in scroll panes; either part may be
 * null.
 */
public class SplitPanel extends JPanel {

	private Component first;
	private Component second;

	public SplitPanel(Component first, Component second, int orientation) {
		super(new BorderLayout());
		this.first = first;
		this.second = second;
		boolean vertical = orientation == SwingConstants.VERTICAL;
		if (first != null)
			add(wrap(first), second == null ? BorderLayout.CENTER : (vertical ? BorderLayout.NORTH : BorderLayout.WEST));
		if (second != null)
			add(wrap(second), BorderLayout.CENTER);
	}

	private static Component wrap(Component c) {
		if (c instanceof JTable) {
			JScrollPane scroll = new JScrollPane(c);
			scroll.setPreferredSize(new Dimension(((JTable) c).getPreferredScrollableViewportSize().width,
					scroll.getPreferredSize().height));
			return scroll;
		}
		return c;
	}

	public Component getFirst() {
		return first;
	}

	public Component getSecond() {
		return second;
	}

	/** Tells the listener when editing a cell of one of the tables stops or is cancelled. */
	public void addCellEditorListener(CellEditorListener l) {
		addTo(first, l);
		addTo(second, l);
	}

	private static void addTo(Component c, CellEditorListener l) {
		if (!(c instanceof JTable))
			return;
		JTable table = (JTable) c;
		// String cells use the Object editor: each editor hears of the listener once
		TableCellEditor text = table.getDefaultEditor(Object.class);
		TableCellEditor check = table.getDefaultEditor(Boolean.class);
		text.addCellEditorListener(l);
		if (check != text)
			check.addCellEditorListener(l);
	}
}
