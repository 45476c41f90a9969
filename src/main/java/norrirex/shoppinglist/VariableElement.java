package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;

/** {NAME} in a nutrition script: writes the text of the field of that name. */
public class VariableElement implements ContentWriter {

	private final NutritionScript script;
	private final String name;

	public VariableElement(NutritionScript script, String name) {
		this.script = script;
		this.name = name;
	}

	public void write(BufferedWriter writer) throws IOException {
		CountTextBase field = script.getField(name);
		if (field == null) {
			throw new IOException("Unknown nutrition script variable " + name);
		}
		writer.write(field.getText());
	}
}
