package norrirex.shoppinglist;

import java.io.IOException;

/**
 * A table whose rows can be edited, added, removed and saved.
 */
public interface EditableTable {
	
	/**
	 * Stop editing and commit the changes
	 */
	public void stopEditing();
	
	/**
	 * Save the contents of the table in memory to the disk.
	 */
	public void save() throws IOException;
	
	/**
	 * Add a new row to the table
	 */
	public void addRow();
	
	/**
	 * Remove a row from the table
	 */
	public void removeSelectedRow();

}
