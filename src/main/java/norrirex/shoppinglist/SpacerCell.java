package norrirex.shoppinglist;

import java.awt.Dimension;

/** The last cell of an editor's row: it takes the room the other cells leave. */
@SuppressWarnings("serial")
class SpacerCell extends TextCell {

	SpacerCell(String text, int width, boolean opaque) {
		super(text, "", opaque, null, width, false);
		setMinimumSize(new Dimension(0, getPreferredSize().height));
		setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
	}
}
