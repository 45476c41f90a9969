package norrirex.shoppinglist;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A TEXTAREA of an HTML form as it goes into the query: name=text, the text typed in it (its model
 * is the area's Document) URL-encoded as UTF-8. Without a name it gives "".
 */
public class ValueParameter extends LabelledValue {

	public ValueParameter(String name, Object value) {
		super(name, value);
	}

	public String getLabel() {
		if (label == null)
			return "";
		String text = "";
		if (value instanceof Document) {
			Document doc = (Document) value;
			try {
				text = doc.getText(0, doc.getLength());
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		} else if (value != null) {
			text = value.toString();
		}
		try {
			return label + "=" + URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
