package norrirex.shoppinglist;

/**
 * A text field of a fixed width in pixels (FixedWidthTextField), which a tool bar or a dialog
 * short of room keeps at that width.
 */
public class LimitedTextField extends FixedWidthTextField {

	public LimitedTextField(String text, int width) {
		super(text, width);
	}
}
