package norrirex.shoppinglist;

import javax.swing.BoxLayout;

/** The header row of an editor in a narrow view: its cells one below the other. */
@SuppressWarnings("serial")
public class StackedHeaderRow extends HeaderRow {

	public StackedHeaderRow(TextCell label, ValueCell value, SpacerCell spacer) {
		super(label, value, spacer, BoxLayout.Y_AXIS);
	}
}
