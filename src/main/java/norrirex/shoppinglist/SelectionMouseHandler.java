package norrirex.shoppinglist;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Dragging the mouse over an image panel selects a rectangle of it (to crop the picture); a click
 * without a drag clears the selection.
 */
class SelectionMouseHandler extends MouseAdapter {
	private final ImagePanel panel;

	SelectionMouseHandler(ImagePanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e) {
		panel.selectionStart = e.getPoint();
		panel.selection = null;
		panel.repaint();
	}

	public void mouseDragged(MouseEvent e) {
		if (panel.selectionStart == null)
			return;
		int x = Math.min(panel.selectionStart.x, e.getX());
		int y = Math.min(panel.selectionStart.y, e.getY());
		panel.selection = new Rectangle(x, y, Math.abs(e.getX() - panel.selectionStart.x),
				Math.abs(e.getY() - panel.selectionStart.y));
		panel.repaint();
	}

	public void mouseReleased(MouseEvent e) {
		if (panel.selection != null && (panel.selection.width == 0 || panel.selection.height == 0))
			panel.selection = null;
		panel.selectionStart = null;
		panel.repaint();
		panel.fireChange();
	}
}
