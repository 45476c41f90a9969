/*
 * Row of controls for scaling a recipe by number of persons: a bold title, a prompt, a persons
 * field and a calculate button. setItem shows a recipe's title and scaled person count, and
 * disables the field and button when the recipe has zero persons. The button's CalculateListener
 * receives this panel, and fireChanged notifies registered EditStopListener2 listeners. The
 * preferred width is the value set in the constructor or setWidth, while the height comes from the
 * layout.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PersonsPanel extends GridPanel {
	private JLabel titleLabel;

	private JLabel promptLabel;

	private JButton calculateButton;

	private FixedWidthTextField personsField;

	/**
	 * EditStopListener2 instances, notified by fireChanged in the order they were added.
	 */
	private Vector listeners = new Vector();

	private int width;

	/**
	 * Recipe last passed to setItem, which getItem returns.
	 */
	private Recipe currentItem;

	ComponentNavigator panelModel = new ComponentNavigator();

	/**
	 * English locale with grouping off, so 1500 shows as "1500" and fractions use ".". This keeps
	 * the text readable by Double.parseDouble in getPersons.
	 */
	protected static NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
	static {
		numberFormat.setGroupingUsed(false);
	}

	public PersonsPanel(int minWidth, boolean autoSize) {
		setOpaque(false);
		width = minWidth;
		// The title starts as an empty bold HTML tag, and setItem appends the recipe title to it.
		titleLabel = new JLabel("<HTML><B>");
		titleLabel.setOpaque(false);
		promptLabel = new JLabel(Messages.getString("nbPersonsPrompt"), SwingConstants.RIGHT);
		personsField = new FixedWidthTextField("0", 60);
		// The persons field can take focus only when autoSize is true.
		personsField.setFocusable(autoSize);
		calculateButton = new JButton(Messages.getString("calculateButton"));
		calculateButton.setOpaque(false);
		calculateButton.setBackground(Color.WHITE);
		calculateButton.addActionListener(new CalculateListener(this));
		// x advances by one for each component, placing all four in a single row.
		int x = 0;
		addComponent(titleLabel, x++, 0, 1, 1, 0, 0, 1.0, 1.0, 1, 11);
		addComponent(promptLabel, x++, 0, 1, 1, 0, 0, 0.0, 0.0, 1, 11);
		addComponent(personsField, x++, 0, 1, 1, 0, 0, 0.0, 0.0, 1, 11);
		addComponent(calculateButton, x++, 0, 1, 1, 0, 0, 0.0, 0.0, 0);
		panelModel.bindKeys(personsField, 0);
	}

	public void setWidth(int newWidth) {
		width = newWidth;
	}

	public void addListener(EditStopListener2 listener) {
		listeners.add(listener);
	}

	protected void fireChanged() {
		// Each listener's onStopEditing is called in turn.
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			((EditStopListener2) e.nextElement()).onStopEditing();
		}
	}

	public ComponentNavigator getPanelModel() {
		return panelModel;
	}

	/**
	 * Static accessor for the recipe last set on a panel.
	 */
	static Recipe getItem(PersonsPanel panel) {
		return panel.currentItem;
	}

	public void setItem(Recipe item) {
		currentItem = item;
		titleLabel.setText("<HTML><B>" + item.getTitle());
		setPersons(item.getScaledNbPersons());
		// A recipe with 0 persons cannot be rescaled, so the field and button are disabled; a
		// recipe with 4 persons leaves them enabled.
		boolean editable = (item.getNbPersons() != 0.0);
		setEditable(editable);
	}

	public void onItemUpdated(Recipe item) {
	}

	public void setEditable(boolean editable) {
		personsField.setEnabled(editable);
		calculateButton.setEnabled(editable);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}

	public double getPersons() {
		// Throws NumberFormatException when the field does not hold a number, for example when it
		// is empty.
		return Double.parseDouble(personsField.getText());
	}

	public void setPersons(double persons) {
		// For example, 2.0 shows as "2" and 2.5 as "2.5".
		personsField.setText(numberFormat.format(persons));
	}
}
