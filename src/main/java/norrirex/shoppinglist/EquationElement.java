package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;

/** [equation] in a nutrition script: writes the value of the equation, e.g. "12.5". */
public class EquationElement implements ContentWriter {

	private final ValueProvider equation;

	public EquationElement(ValueProvider equation) {
		this.equation = equation;
	}

	public void write(BufferedWriter writer) throws IOException {
		writer.write(ComputedField.numberFormat.format(equation.getValue()));
	}
}
