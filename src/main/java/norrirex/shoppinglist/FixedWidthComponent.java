/*
 * A styled text pane whose minimum, preferred and maximum widths are all pinned to a third of the
 * owner's width, while each height still comes from the superclass, so a layout cannot stretch or
 * squeeze it sideways.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class FixedWidthComponent extends StyledTextPane {
    private final ColumnWidthOwner owner;

    FixedWidthComponent(ColumnWidthOwner owner, String text, boolean right, int startIndent) {
        super(text, right, startIndent);
	this.owner = owner;
    }

    /**
     * Integer division truncates: an owner width of 301 gives 100, and a width below 3 gives 0.
     */
    private int getFixedWidth() {
      return ColumnWidthOwner.getWidth(owner)/3;
    }

    public Dimension getMinimumSize() {
	return new Dimension(getFixedWidth(), super.getMinimumSize().height);
    }

    public Dimension getPreferredSize() {
	return new Dimension(getFixedWidth(), super.getPreferredSize().height);
    }

    public Dimension getMaximumSize() {
	return new Dimension(getFixedWidth(), super.getMaximumSize().height);
    }
}
