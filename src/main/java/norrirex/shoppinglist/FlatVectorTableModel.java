/*
 * Single-column, read-only table model that flattens a nested Vector tree depth-first into rows,
 * so each nested Vector and each leaf becomes one row.
 */
package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FlatVectorTableModel extends AbstractTableModel{
	String columnName;
	Vector data;
	Vector rows = new Vector();
	public FlatVectorTableModel(String columnName, Vector data){
		this.columnName = columnName;
		this.data = data;
		refresh();
	}
	/**
	 * Rebuilds rows from data, so call it after data changes, because rows is a separate list.
	 */
	public void refresh(){
		rows.removeAllElements();
		if(data != null)
			flatten(data, 0);
	}
	protected void flatten(Vector parent, int indent){
		for(Enumeration children = parent.elements(); children.hasMoreElements();){
			Object child = children.nextElement();
			// A nested Vector is listed before its children; for example, [a, [b, c]] gives the
			// rows a, [b, c], b, c.
			if(child instanceof Vector){
				rows.add(child);
				flatten((Vector) child, indent+1);
			}else
				rows.add(child);
		}
	}
	public String getColumnName(int column){
		return columnName;
	}
	public int getRowCount(){
		return rows.size();
	}
	public int getColumnCount(){
		return 1;
	}
	public Vector getRows(){
		return rows;
	}
	public Object getValueAt(int row, int column){
		return rows.elementAt(row);
	}
	public boolean isCellEditable(int row, int column){
		return false;
	}

}
