package norrirex.shoppinglist;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.ButtonModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * An INPUT field of an HTML form as it goes into the query: name=value, the value URL-encoded as
 * UTF-8. A text field gives the text typed in it (its model is the field's Document), a check box
 * or radio button its value ("on" without one) only while it is selected, a hidden field its
 * value; a field without a name, a reset button and an unselected box give "".
 */
public class InputParameter extends LabelledValue {
	private final String type;
	private final Object model;

	public InputParameter(String name, String type, String value, Object model) {
		super(name, value);
		this.type = type == null ? "text" : type.toLowerCase();
		this.model = model;
	}

	public String getLabel() {
		if (label == null || type.equals("reset"))
			return "";
		String text = (String) value;
		if (model instanceof Document) {
			Document doc = (Document) model;
			try {
				text = doc.getText(0, doc.getLength());
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		} else if (type.equals("checkbox") || type.equals("radio")) {
			if (!((ButtonModel) model).isSelected())
				return "";
			if (text == null)
				text = "on";
		}
		if (text == null)
			text = "";
		try {
			return label + "=" + URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
