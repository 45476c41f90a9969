package norrirex.shoppinglist;

import javax.swing.table.TableModel;

/**
 *  Interface implemented by a table model that can be dynamically
 *  appended with new rows.
 */
public interface EditableTableModel extends TableModel
{
   /**
    *  Adds a new row to the model.
    *
    *@param  o  The object to be added.
    */
   void addRow(Object o);
}
