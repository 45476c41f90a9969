package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.Scrollable;

/**
 * What the print view of the list shows and prints: the tree of the list and its comment, one
 * below the other. In the preview it is as wide as the view, and scrolls by the tree's rows.
 */
public class PrintContentPanel extends GridPanel implements Scrollable {

	private final ListPrintPane pane;
	private final JTree tree;
	private final boolean tracksWidth;

	public PrintContentPanel(ListPrintPane pane, JTree tree, boolean tracksWidth) {
		this.pane = pane;
		this.tree = tree;
		this.tracksWidth = tracksWidth;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		return tree.getScrollableUnitIncrement(visible, orientation, direction);
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return pane.getViewport().getExtentSize().height;
	}

	public boolean getScrollableTracksViewportWidth() {
		return tracksWidth;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
