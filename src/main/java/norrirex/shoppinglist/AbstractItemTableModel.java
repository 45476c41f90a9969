package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

/**
 * AbstractItemTableModel: abstract table model that
 * can look up the row of a given object.
 */
public abstract class AbstractItemTableModel extends AbstractTableModel 
	implements EditableTableModel
{

	/**
	 * This class holds no state of its own; subclasses supply the rows and indexOf.
	 */
	public AbstractItemTableModel () { super (); }

	/**
	 * Returns the index at which the specified object 
	 * occurs in the table.
	 */
	public abstract int indexOf (Object obj);
	
}
