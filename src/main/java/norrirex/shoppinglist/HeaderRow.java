package norrirex.shoppinglist;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The header row of an editor: a label, a value and a spacer, side by side. */
@SuppressWarnings("serial")
public class HeaderRow extends JPanel {

	public HeaderRow(TextCell label, ValueCell value, SpacerCell spacer) {
		this(label, value, spacer, BoxLayout.X_AXIS);
	}

	protected HeaderRow(TextCell label, ValueCell value, SpacerCell spacer, int axis) {
		setLayout(new BoxLayout(this, axis));
		setOpaque(false);
		label.setAlignmentX(LEFT_ALIGNMENT);
		value.setAlignmentX(LEFT_ALIGNMENT);
		spacer.setAlignmentX(LEFT_ALIGNMENT);
		add(label);
		add(value);
		add(spacer);
	}
}
