package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The row of a free-text entry of the shopping list (IngredientTreeNode) in the list tables: the
 * on-the-list check box, the entry's text (a SizedTextField, so both span 200 pixels) and its
 * quantities. When editable, saveItem writes the fields back into the entry.
 */
public class LayoutOwner extends JPanel {

	private JCheckBox checkBox;
	private SizedTextField nameField;
	private JTextField quantityField;
	private int categoryId;
	private boolean minimal;

	public LayoutOwner(boolean checked, String name, String quantities, int categoryId, boolean minimal) {
		super(new BorderLayout());
		this.categoryId = categoryId;
		this.minimal = minimal;
		checkBox = new JCheckBox();
		checkBox.setSelected(checked);
		checkBox.setOpaque(false);
		nameField = new SizedTextField(this, name);
		quantityField = new JTextField(quantities);
		add(checkBox, BorderLayout.WEST);
		add(nameField, BorderLayout.CENTER);
		if (!minimal)
			add(quantityField, BorderLayout.EAST);
		setEditable(false);
	}

	/** The check box, whose width the text field leaves free. */
	static Component getComponent(LayoutOwner owner) {
		return owner.checkBox;
	}

	public void setItem(ShoppingItem2 item) {
		checkBox.setSelected(item.isQuantityAdded());
		nameField.setText(item.getName());
		quantityField.setText(item.getQuantities());
	}

	public void setEditable(boolean editable) {
		checkBox.setEnabled(editable);
		nameField.setEditable(editable);
		quantityField.setEditable(editable);
	}

	public void saveItem(ShoppingItem2 item) {
		if (!nameField.isEditable())
			return;
		item.setName(nameField.getText());
		item.setQuantities(quantityField.getText().trim());
		if (checkBox.isSelected())
			item.setQuantityAdded(true);
		else
			item.clearQuantities();
	}

	/** Selects the text of the field that has the given index (0 the text, 1 the quantities). */
	public void setSelectedIndex(int index) {
		JTextField field = index == 1 ? quantityField : nameField;
		field.selectAll();
	}

	/** Puts the focus in the field of the given index. */
	public void setSelectedRow(int row) {
		(row == 1 && !minimal ? quantityField : nameField).requestFocusInWindow();
	}
}
