package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area that wraps its lines, in a scroll pane that scrolls it up and down only. Its width
 * is the width that the panel it is laid out in gives it, never the length of a line.
 */
public class ScrolledTextArea extends JScrollPane {

	private final Component owner;

	public ScrolledTextArea(Component owner, JTextArea area) {
		super(area, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
		this.owner = owner;
	}

	/** As wide as the panel was laid out before the area came in, as high as the area asks. */
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (owner.getWidth() > 0)
			size.width = Math.min(size.width, owner.getWidth());
		return size;
	}
}
