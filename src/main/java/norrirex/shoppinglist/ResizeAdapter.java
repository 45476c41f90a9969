/*
 * On each resize, passes the viewport's visible width to the category and item panels and to the
 * controller's listener, which is cast to IndexListener.
 */
package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeAdapter extends ComponentAdapter {
	private final EditController controller;

	ResizeAdapter(EditController ctrl) {
		super();
		controller = ctrl;
	}

	public void componentResized(ComponentEvent e) {
		int width = controller.scrollPane.getViewport().getExtentSize().width;
		controller.categoryPanel.setWidth(width);
		controller.itemPanel.setWidth(width);
		((IndexListener) controller.listener).indexChanged(width);
	}
}
