package norrirex.shoppinglist;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One favorite in the favorites tree: its name above its address. The renderer shows it selected
 * or not; the editor makes the two fields editable and writes them back into the favorite.
 */
public class CellContent extends JPanel {
	private final JTextField nameField = new JTextField(25);
	private final JTextField addressField = new JTextField(25);

	public CellContent() {
		super(new BorderLayout());
		nameField.setFont(ShoppingList.getFont());
		addressField.setFont(ShoppingList.getSmallFont());
		add(nameField, BorderLayout.NORTH);
		add(addressField, BorderLayout.SOUTH);
		setEditing(false);
		setSelected(false);
	}

	public void setNamedValue(NamedValue value) {
		nameField.setText(value.getName());
		addressField.setText(value.getValue());
	}

	public void storeValue(NamedValue value) {
		value.setName(nameField.getText());
		value.setValue(addressField.getText());
	}

	public void setEditing(boolean editing) {
		nameField.setEditable(editing);
		addressField.setEditable(editing);
		nameField.setBorder(editing ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder(1, 2, 1, 2));
		addressField.setBorder(editing ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder(1, 2, 1, 2));
	}

	public void setSelected(boolean selected) {
		setBackground(selected ? ShoppingList.selectionColor : ShoppingList.getBackgroundColor());
		nameField.setBackground(getBackground());
		addressField.setBackground(getBackground());
	}
}
