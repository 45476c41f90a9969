/*
 * Text-field cell editor that starts editing on a single click instead of the double click
 * DefaultCellEditor normally needs.
 */
package norrirex.shoppinglist;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class ClickToStartCellEditor extends DefaultCellEditor
{
	private final SupermarketPanel owner;

    ClickToStartCellEditor(SupermarketPanel owner1, JTextField textField)
	{
		super(textField);
		owner = owner1;
	}

        public int getClickCountToStart()
		{
			return 1;
		}
}
