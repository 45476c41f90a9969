/*
 * Each time the watched component is resized, both views of the GridPanel are set to the visible
 * width of its scroll pane's viewport.
 */
package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeColumnsListener extends ComponentAdapter {
	private final GridPanel panel;
	ResizeColumnsListener(GridPanel panel) { this.panel=panel; }
	
	public void componentResized(ComponentEvent e) {
		int thisWidth = panel.scrollPane.getViewport().getExtentSize().width;
		panel.firstView.setViewWidth(thisWidth);
		panel.secondView.setViewWidth(thisWidth);
	}
}
