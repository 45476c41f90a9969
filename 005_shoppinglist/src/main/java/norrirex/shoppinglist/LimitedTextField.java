package norrirex.shoppinglist;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field of the given number of columns that takes no more than that many characters.
 */
public class LimitedTextField extends JTextField {

	public LimitedTextField(String text, final int maxLength) {
		super(new PlainDocument() {
			public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
				if (s != null && getLength() + s.length() <= maxLength)
					super.insertString(offset, s, a);
			}
		}, text, maxLength);
	}
}
