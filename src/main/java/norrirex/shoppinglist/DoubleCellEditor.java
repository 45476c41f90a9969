/*
 * Edits a numeric table cell in a right-aligned text field. getTableCellEditorComponent stores the
 * cell's Double in originalValue and shows it, with zero shown as blank text. getCellEditorValue
 * parses the text back: blank gives 0, and text that will not parse falls back to originalValue.
 * The component call must come first, because the fallback reads the value it stores.
 */
package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class DoubleCellEditor extends AbstractCellEditor implements TableCellEditor {   
	JTextField textField;
	double originalValue;
	
	public DoubleCellEditor(int unit) {
		super();
		textField = new LimitedTextField("", unit);
		textField.setBorder(BorderFactory
				.createEmptyBorder(0, 5, 0, 5));
		textField.setHorizontalAlignment(JTextField.RIGHT);
	}
   public Component getTableCellEditorComponent(JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column) {
	   // A value that is not a Double throws ClassCastException, and null throws
	   // NullPointerException.
	   originalValue = ((Double)value).doubleValue();
	   // do not show zeros
	   if (originalValue == 0) {
		   textField.setText("");
	   }
	   else {
		   textField.setText(value.toString());
	   }
       return textField;
   }
 
   //    Implement the one CellEditor method that AbstractCellEditor doesn't.
   public Object getCellEditorValue() {
	   // blank input counts as zero
	   if (textField.getText().trim().equals("")) {
		   return new Double(0);
	   }
	   try {
		   // Example: the text "2.5" returns 2.5, and "abc" goes to the catch and returns the
		   // value the cell had before.
		   return new Double(Double.parseDouble(textField.getText()));
	   }
	   catch (NumberFormatException nfe) {
		   // replace with original value then
		   return new Double(originalValue);
	   }
   }
}
