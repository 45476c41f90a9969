package norrirex.shoppinglist;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The pictures of dragging: a button's symbol drawn as an image, and the picture of the text of
 * the row being dragged.
 */
final class DragCursors {
	private static final int SIZE = 16;

	private DragCursors() {
	}

	/** The symbol ("+", "-", ...) in the colour, centred on a 16 pixel square; dash underlines it with a dashed line. */
	static Image createImage(String symbol, Color color, boolean dash) {
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		g.setFont(ShoppingList.getLargeFont());
		FontMetrics metrics = g.getFontMetrics();
		g.drawString(symbol, (SIZE - metrics.stringWidth(symbol)) / 2, (SIZE + metrics.getAscent()) / 2 - 2);
		if (dash) {
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 2, 2 }, 0));
			g.drawLine(1, SIZE - 2, SIZE - 2, SIZE - 2);
		}
		g.dispose();
		return image;
	}

	/** The picture dragged beside the cursor: the text of the dragged row. */
	static Image getCursor(String text) {
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = probe.createGraphics().getFontMetrics(ShoppingList.getFont());
		BufferedImage image = new BufferedImage(Math.max(1, metrics.stringWidth(text) + 4), metrics.getHeight() + 2,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0, 0, 0, 160));
		g.setFont(ShoppingList.getFont());
		g.drawString(text, 2, metrics.getAscent() + 1);
		g.dispose();
		return image;
	}
}
