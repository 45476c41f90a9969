package norrirex.shoppinglist;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

/**
 * Image of an HTML page that takes no room and draws nothing while its factory skips images.
 */
public class HideableImageView extends ImageView {
	private final ImageSkippingFactory factory;

	public HideableImageView(ImageSkippingFactory factory, Element element) {
		super(element);
		this.factory = factory;
	}

	public float getPreferredSpan(int axis) {
		if (factory.skipImages)
			return 0;
		return super.getPreferredSpan(axis);
	}

	public void paint(Graphics g, Shape a) {
		if (!factory.skipImages)
			super.paint(g, a);
	}
}
