package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Keeps a component as wide as the view that shows it: its preferred width is the view's, its
 * height what its content needs.
 */
class WidthTracker {

	private JComponent component;

	WidthTracker(JComponent component, int width) {
		this.component = component;
		setWidth(width);
	}

	void setWidth(int width) {
		if (component == null)
			return;
		component.setPreferredSize(null);
		component.setPreferredSize(new Dimension(width, component.getPreferredSize().height));
		component.revalidate();
	}

	/** The component is no longer tracked (another tracker takes it over). */
	void dispose() {
		component = null;
	}
}
