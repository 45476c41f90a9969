package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A cell of an editor's row that shows a text, in the row's font. A cell stacked on a line of
 * its own takes the width given; beside others it takes what its text needs, up to that width.
 */
@SuppressWarnings("serial")
class TextCell extends JLabel {

	TextCell(String text, String tip, boolean opaque, Font style, int width, boolean stacked) {
		super(text);
		if (!tip.equals(""))
			setToolTipText(tip);
		setOpaque(opaque);
		if (style != null)
			setFont(style);
		fit(width, stacked);
	}

	void fit(int width, boolean stacked) {
		setPreferredSize(null);
		Dimension size = getPreferredSize();
		setPreferredSize(new Dimension(stacked ? width : Math.min(size.width, width), size.height));
		setMaximumSize(new Dimension(width, size.height));
	}
}
