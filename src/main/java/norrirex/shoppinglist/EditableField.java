package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A field of a form: a text, which may also be edited as labels in a dialog (EditTextListener),
 * and a picture, edited in the picture editor (RecipeSearchListener2). While active its text is a
 * suggestion, shown greyed, until the user enters the field (FocusGainedAdapter). The field is
 * framed while its text field has the focus (FocusHandler); entering it selects the text, so that
 * typing replaces it.
 */
public class EditableField extends JPanel {

	/** The window of the field, over which its dialogs open. */
	private final Component owner;
	private final JTextField textField;
	private final JLabel pictureLabel = new JLabel();
	private BufferedImage value = null;
	private boolean focused = false;

	public EditableField(Component owner, String text) {
		super(new BorderLayout(5, 0));
		this.owner = owner;
		setOpaque(false);
		textField = new JTextField(text, 20);
		textField.addFocusListener(new FocusHandler(this));
		textField.addFocusListener(new FocusGainedAdapter(this));
		add(textField, BorderLayout.CENTER);
		add(pictureLabel, BorderLayout.EAST);
		updateBorder();
	}

	/** Shows the picture, at most 64 pixels high; null shows none. */
	public void setValue(BufferedImage image) {
		value = image;
		if (image == null) {
			pictureLabel.setIcon(null);
			return;
		}
		int height = Math.min(64, image.getHeight());
		int width = Math.max(1, image.getWidth() * height / image.getHeight());
		pictureLabel.setIcon(new ImageIcon(image.getScaledInstance(width, Math.max(1, height), Image.SCALE_SMOOTH)));
	}

	void onFocusGained() {
		textField.selectAll();
		updateBorder();
	}

	void onFocusLost() {
		textField.select(0, 0);
		updateBorder();
	}

	private void updateBorder() {
		Color color = UIManager.getColor("List.selectionBackground");
		setBorder(focused && color != null ? BorderFactory.createLineBorder(color, 2)
				: BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	static Component getOwner(EditableField field) {
		return field.owner;
	}

	static JTextField getTextField(EditableField field) {
		return field.textField;
	}

	static BufferedImage getValue(EditableField field) {
		return field.value;
	}

	static void setActive(EditableField field, boolean active) {
		field.textField.setForeground(active ? Color.GRAY : UIManager.getColor("TextField.foreground"));
	}

	static void setFocused(EditableField field, boolean focused) {
		field.focused = focused;
	}
}
