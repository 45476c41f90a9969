package norrirex.shoppinglist;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label in the program's font at a given size; a modifiable one keeps the size the user's
 * style sets on it later (setFont), a fixed one stays at its size.
 */
public class StyledLabel extends JLabel {
	private final int preferredFontSize;
	private final boolean modifiable;

	public StyledLabel(String text, int preferredFontSize, boolean modifiable) {
		super(text);
		this.preferredFontSize = preferredFontSize;
		this.modifiable = modifiable;
		setFont(ShoppingList.getFont());
	}

	public void setFont(Font font) {
		super.setFont(font == null || modifiable ? font : font.deriveFont((float) preferredFontSize));
	}
}
