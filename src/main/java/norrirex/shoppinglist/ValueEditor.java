package norrirex.shoppinglist;

/**
 * Edits a list of values shown in a table: decides which cells may be edited and takes the text
 * typed into a row.
 */
public interface ValueEditor {
	public boolean isCellEditable(int row, int column);

	public void setCell(int row, String value);
}
