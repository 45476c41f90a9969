package norrirex.shoppinglist;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A tool bar button that shows only its icon, with the space around the icon that the insets
 * fields give; a subclass sets them. The listener hears its clicks.
 */
public class IconButton extends JButton {
	protected int insetTop = 2;
	protected int insetLeft = 2;
	protected int insetBottom = 2;
	protected int insetRight = 2;

	/** rollover: the button is highlighted while the mouse is over it. */
	public IconButton(ImageIcon icon, ActionListener listener, boolean rollover) {
		super(icon);
		addActionListener(listener);
		setRolloverEnabled(rollover);
	}

	public Insets getInsets() {
		return new Insets(insetTop, insetLeft, insetBottom, insetRight);
	}
}
