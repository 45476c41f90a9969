/*
 * 16 by 16 icon that paints a gray triangle pointing down, with corners at (4,4), (12,4) and
 * (8,12) from the icon's origin.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

class TriangleIcon implements Icon {
	TriangleIcon() {
	}

	public int getIconHeight() {
		return 16;
	}

	public int getIconWidth() {
		return 16;
	}

	public void paintIcon(Component element, Graphics gc, int x, int y) {
		Graphics2D g2 = (Graphics2D) gc;
		g2.setColor(Color.GRAY);
		int[] arrX = { x + 4, x + 12, x + 8 };
		int[] arrY = { y + 4, y + 4, y + 12 };
		g2.fillPolygon(arrX, arrY, 3);
	}
}
