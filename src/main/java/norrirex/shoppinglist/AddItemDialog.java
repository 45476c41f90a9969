/*
 * Modal dialog for a new item's name. actionPerformed uses the source of the event to decide
 * whether the name counts and whether to close. After the dialog closes, the caller checks
 * isConfirmed before calling addItem, which reads the name field again.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the name of a new item of the user's own for a category of the template. Confirmed with a
 * name, addItem puts the item at the end of the category.
 */
public class AddItemDialog extends JDialog implements ActionListener {
	private final Template template;
	/**
	 * Index into the template's categories, resolved only when addItem runs.
	 */
	private final int category;
	private final JTextField nameField = new JTextField(25);
	private final JButton okButton = new JButton(Messages.getString("OKButton"));
	private boolean confirmed = false;

	public AddItemDialog(ShoppingList owner, Template template, int category) {
		super(ShoppingList.getMainFrame(), Messages.getString("addItemRecipeButtonText"), true);
		this.template = template;
		this.category = category;
		JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fields.add(new JLabel(Messages.getString("itemNamePrompt")));
		fields.add(nameField);
		JButton cancelButton = new JButton(Messages.getString("cancelButton"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancelButton);
		buttons.add(okButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		nameField.addActionListener(this);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** OK (or Enter) with a name confirms; Cancel does not. */
	public void actionPerformed(ActionEvent e) {
		// Only OK, or Enter in the field, can confirm, and only with a name that
		// ShoppingList.isBlank accepts; Cancel always leaves it false.
		confirmed = e.getSource() != okButton && e.getSource() != nameField ? false
				: !ShoppingList.isBlank(nameField.getText());
		// Enter on a blank name keeps the dialog open for typing, while OK on a blank name closes
		// it unconfirmed.
		if (confirmed || e.getSource() != nameField)
			dispose();
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void addItem() {
		CategoryNode group = template.getCategory(category);
		// The item goes in at index getItemCount(), after the last item, with its name trimmed: "
		// Milk " is stored as "Milk".
		group.insertItem(group.getItemCount(), nameField.getText().trim(), "", true);
	}
}
