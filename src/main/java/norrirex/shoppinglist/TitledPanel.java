package norrirex.shoppinglist;

import javax.swing.SwingConstants;

/**
 * <p>
 * Titre transparent de largeur fixe
 * </p>
 */
public class TitledPanel extends FixedWidthLabel implements MarkerInterface {

	/**
	 * @param text
	 */
	public TitledPanel(String text) {
		// Centred text with a fixed width of 200.
		super(text, SwingConstants.CENTER, 200);

		// Non-opaque, so the parent's background shows through.
		setOpaque(false);
	}
}
