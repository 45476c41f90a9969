/*
 * Button whose icon DragCursors draws from a symbol, black when enabled and gray when disabled. It
 * has an opaque white background inside a black line border with a one-pixel white inner border.
 */
package norrirex.shoppinglist;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ImageButton extends JButton {
	public ImageButton(String symbol, boolean dash) {
		super(new ImageIcon(DragCursors.createImage(symbol, Color.BLACK, dash)));
		setDisabledIcon(new ImageIcon(DragCursors.createImage(symbol, Color.GRAY, dash)));
		setContentAreaFilled(true);
		setBackground(Color.WHITE);
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK), BorderFactory.createLineBorder(Color.WHITE, 1)));
	}
}
