package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The row of an item of the database in the list tables (ItemViewStamp): the on-the-list check
 * box, the item's name and its quantities. Unlike a free-text entry (LayoutOwner) the name is not
 * edited here. When editable, saveItem writes the check box and the quantities into the item. The
 * Up and Down keys in the quantities field move to the row above or below (getNavigator).
 */
public class ItemPanel extends JPanel {

	private JCheckBox checkBox;
	private JLabel nameLabel;
	private JTextField quantityField;
	private int categoryId;
	private boolean minimal;
	private final ComponentNavigator navigator = new ComponentNavigator();

	public ItemPanel(boolean checked, String name, String quantities, int categoryId, boolean minimal) {
		super(new BorderLayout());
		this.categoryId = categoryId;
		this.minimal = minimal;
		checkBox = new JCheckBox();
		checkBox.setSelected(checked);
		checkBox.setOpaque(false);
		nameLabel = new JLabel(name);
		quantityField = new JTextField(quantities, 10);
		add(checkBox, BorderLayout.WEST);
		add(nameLabel, BorderLayout.CENTER);
		if (!minimal)
			add(quantityField, BorderLayout.EAST);
		setEditable(false);
	}

	public ComponentNavigator getNavigator() {
		return navigator;
	}

	public void setItem(ShoppingItem2 item) {
		checkBox.setSelected(item.isQuantityAdded());
		nameLabel.setText(item.getName());
		quantityField.setText(item.getQuantities());
	}

	public void setEditable(boolean editable) {
		checkBox.setEnabled(editable);
		quantityField.setEditable(editable);
	}

	public void saveItem(ShoppingItem2 item) {
		if (!quantityField.isEditable())
			return;
		item.setQuantities(quantityField.getText().trim());
		if (checkBox.isSelected())
			item.setQuantityAdded(true);
		else
			item.clearQuantities();
	}

	/** The table row shown: Up and Down in the quantities field move on from it. */
	public void setSelectedIndex(int row) {
		navigator.bindKeys(minimal ? checkBox : quantityField, row);
	}

	/**
	 * Runs the row's action of that name (a button's action command): "up" and "down" move to the
	 * row above or below, as the keys do once the row is bound (setSelectedIndex).
	 */
	public void handleCommand(String command) {
		JComponent field = minimal ? (JComponent) checkBox : quantityField;
		Action action = field.getActionMap().get(command);
		if (action != null)
			action.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, command));
	}

	/** Puts the focus in the quantities field (in the check box when minimal). */
	public void setSelectedRow(int row) {
		(minimal ? checkBox : quantityField).requestFocusInWindow();
	}
}
