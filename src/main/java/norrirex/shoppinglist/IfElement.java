package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * #IF equation ... #ELSE ... #ENDIF in a nutrition script: writes the first part when the
 * equation is not 0, otherwise the second.
 */
public class IfElement implements ContentWriter {

	private final ValueProvider condition;
	private final Vector thenList;
	private final Vector elseList;

	public IfElement(ValueProvider condition, Vector thenList, Vector elseList) {
		this.condition = condition;
		this.thenList = thenList;
		this.elseList = elseList;
	}

	public void write(BufferedWriter writer) throws IOException {
		Enumeration en = (condition.getValue() != 0 ? thenList : elseList).elements();
		while (en.hasMoreElements()) {
			((ContentWriter) en.nextElement()).write(writer);
		}
	}
}
