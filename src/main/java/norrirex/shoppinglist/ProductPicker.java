package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the product (item) already chosen, with a button to choose another: the listener set
 * hears that button.
 */
public class ProductPicker extends JPanel {

	private final JLabel nameLabel = new JLabel();

	private final JButton changeButton = new JButton(Messages.getString("changeItemButton"));

	private ActionListener listener = null;

	public ProductPicker() {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		add(nameLabel, BorderLayout.CENTER);
		add(changeButton, BorderLayout.EAST);
	}

	public void setValue(String name) {
		nameLabel.setText(name);
	}

	public String getValue() {
		return nameLabel.getText();
	}

	/** The one listener of the change button, in place of the one before. */
	public void setListener(ActionListener l) {
		if (listener != null)
			changeButton.removeActionListener(listener);
		listener = l;
		if (l != null)
			changeButton.addActionListener(l);
	}
}
