package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * Edits the labels of a field (its text, the labels separated by commas), shown in a dialog
 * (EditTextListener): each label with a check box, checked while the field holds it; a label typed
 * in and added is held too. getText gives the labels held, in alphabetical order.
 */
public class ButtonHolder extends JPanel {
	static Class stringClass;

	final Object owner;
	final JTextField inputField = new JTextField(20);
	/** Every label shown, in alphabetical order; the rows of the table. */
	final Vector names = new Vector();
	final Vector items = names;
	/** The labels checked in the table. */
	final Vector selectedLabels = new Vector();
	/** The labels typed in and added. */
	final Vector addedNames = new Vector();
	final ListTableModel tableModel = new ListTableModel(this);
	final JTable table = new JTable(tableModel);

	public ButtonHolder(Object owner, String text) {
		super(new BorderLayout(0, 5));
		this.owner = owner;
		for (StringTokenizer labels = new StringTokenizer(text, ","); labels.hasMoreTokens();) {
			String label = labels.nextToken().trim();
			if (!label.equals("") && !names.contains(label)) {
				names.add(label);
				selectedLabels.add(label);
			}
		}
		Collections.sort(names);
		table.setTableHeader(null);
		table.setShowGrid(false);
		table.setDefaultEditor(String.class, new CheckBoxCellEditor(this));
		table.setDefaultRenderer(String.class, new LabelRenderer());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(250, 200));
		JButton addButton = new JButton(Messages.getString("addButton"));
		AddItemListener adder = new AddItemListener(this);
		addButton.addActionListener(adder);
		inputField.addActionListener(adder);
		JPanel input = new JPanel(new BorderLayout(5, 0));
		input.add(inputField, BorderLayout.CENTER);
		input.add(addButton, BorderLayout.EAST);
		add(scrollPane, BorderLayout.CENTER);
		add(input, BorderLayout.SOUTH);
	}

	boolean isHeld(Object label) {
		return selectedLabels.contains(label) || addedNames.contains(label);
	}

	/** The labels held, separated by commas. */
	public String getText() {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < names.size(); i++)
			if (isHeld(names.get(i)))
				text.append(text.length() == 0 ? "" : ", ").append(names.get(i));
		return text.toString();
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/** Shows a label with its check box, checked while it is held. */
	private class LabelRenderer implements TableCellRenderer {
		private final CheckBoxLabel checkBox = new CheckBoxLabel("", 90);

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			checkBox.setText((String) value);
			checkBox.setSelected(isHeld(value));
			checkBox.setOpaque(false);
			return checkBox;
		}
	}
}
