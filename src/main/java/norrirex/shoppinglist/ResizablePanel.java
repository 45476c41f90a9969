package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel around one content component whose size and view follow the panel's size.
 */
abstract class ResizablePanel extends JPanel {
	Component content;

	static Component getContent(ResizablePanel panel) {
		return panel.content;
	}

	abstract void updateSize();

	abstract void updateView();
}
