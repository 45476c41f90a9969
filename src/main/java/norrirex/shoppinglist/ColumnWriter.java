package norrirex.shoppinglist;

/**
 * Collects plain text: lines written as they are, text wrapped at a width with an indent, and
 * two or three wrapped columns side by side. Modes are TextWrapper's: 1 left aligned, 2 right
 * aligned, any other centred. Lines end with the line separator given.
 */
public class ColumnWriter {
	protected final String lineSeparator;
	private final StringBuffer text = new StringBuffer();

	public ColumnWriter(String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	public void write(String s) {
		text.append(s);
	}

	/** Each paragraph of s wrapped at width, every line after indent spaces. */
	public void writeWrapped(String s, int indent, int width, int mode) {
		String[] paragraphs = s.split("\r?\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			TextWrapper wrapper = new TextWrapper(paragraphs[i], width, mode);
			if (!wrapper.hasMoreLines())
				writeLine("");
			while (wrapper.hasMoreLines())
				writeLine(TextWrapper.spaces(indent) + wrapper.nextLine());
		}
	}

	/** Left and right wrapped in their widths; the left column starts after indent spaces. */
	public void writeColumns2(String left, String right, int indent, int gap, int leftWidth, int rightWidth,
			int leftMode, int rightMode) {
		writeColumns(new String[] { left, right }, new int[] { indent, gap }, new int[] { leftWidth, rightWidth },
				new int[] { leftMode, rightMode });
	}

	public void writeColumns3(String left, String middle, String right, int indent, int gap1, int gap2,
			int leftWidth, int middleWidth, int rightWidth, int leftMode, int middleMode, int rightMode) {
		writeColumns(new String[] { left, middle, right }, new int[] { indent, gap1, gap2 },
				new int[] { leftWidth, middleWidth, rightWidth }, new int[] { leftMode, middleMode, rightMode });
	}

	private void writeColumns(String[] texts, int[] spaces, int[] widths, int[] modes) {
		TextWrapper[] wrappers = new TextWrapper[texts.length];
		for (int i = 0; i < texts.length; i++)
			wrappers[i] = new TextWrapper(texts[i], widths[i], modes[i]);
		boolean first = true;
		while (first || hasMoreLines(wrappers)) {
			StringBuffer line = new StringBuffer();
			for (int i = 0; i < wrappers.length; i++) {
				String part = wrappers[i].hasMoreLines() ? wrappers[i].nextLine() : "";
				line.append(TextWrapper.spaces(spaces[i])).append(TextWrapper.pad(part, widths[i], modes[i]));
			}
			writeLine(line.toString());
			first = false;
		}
	}

	private static boolean hasMoreLines(TextWrapper[] wrappers) {
		for (int i = 0; i < wrappers.length; i++)
			if (wrappers[i].hasMoreLines())
				return true;
		return false;
	}

	/** The line without its trailing blanks, then the separator. */
	private void writeLine(String line) {
		int end = line.length();
		while (end > 0 && line.charAt(end - 1) == ' ')
			end--;
		text.append(line.substring(0, end)).append(lineSeparator);
	}

	public String toString() {
		return text.toString();
	}
}
