package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel around one content component whose sizes and layout follow the panel's size.
 */
abstract class ContentPanel extends JPanel {
	Component content;

	static Component getContent(ContentPanel panel) {
		return panel.content;
	}

	abstract void updateSizes();

	abstract void relayout();
}
