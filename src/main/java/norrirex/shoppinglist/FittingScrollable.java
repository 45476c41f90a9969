package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * The view of an editor's scroll pane, filled one grid cell at a time: as wide as the view when
 * it fits the width, and at least as high, so that a last cell that takes the free height keeps
 * the others at the top. It scrolls by the height of a text line of its content.
 */
@SuppressWarnings("serial")
public class FittingScrollable extends GridPanel implements Scrollable {

	private final JScrollPane pane;
	private final JComponent content;
	private final boolean fitWidth;

	public FittingScrollable(JScrollPane pane, JComponent content, boolean fitWidth) {
		this.pane = pane;
		this.content = content;
		this.fitWidth = fitWidth;
	}

	/** addCell placed in its cell by anchor (a GridBagConstraints anchor). */
	public void addAnchoredCell(Component c, int x, int y, int width, int height, int hGap, int vGap,
			double weightx, double weighty, int fill, int anchor) {
		addComponent(c, x, y, width, height, hGap, vGap, weightx, weighty, fill, anchor);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		return content.getFontMetrics(content.getFont()).getHeight();
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return orientation == javax.swing.SwingConstants.VERTICAL ? visible.height : visible.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return fitWidth;
	}

	public boolean getScrollableTracksViewportHeight() {
		return pane.getViewport().getHeight() > getPreferredSize().height;
	}
}
