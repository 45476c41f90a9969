package norrirex.shoppinglist;

import java.awt.Font;

/** A cell of an editor's row that shows a value, in bold when it is the row's main value. */
@SuppressWarnings("serial")
class ValueCell extends TextCell {

	ValueCell(String value, String tip, boolean opaque, Font style, int width, boolean stacked, boolean bold) {
		super(value, tip, opaque, style, width, stacked);
		if (bold) {
			setFont(getFont().deriveFont(Font.BOLD));
			fit(width, stacked);
		}
	}
}
