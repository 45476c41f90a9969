/*
 * Renders every cell as a bold, centred, opaque label with a grey line border. Columns are striped
 * by index, so even columns are light grey and odd ones white. A single label is reused for all
 * cells, so each call resets both its background and its text.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class StripedCellRenderer implements TableCellRenderer{

	 private Color evenRowColor = new Color(230,230,230);
	 private Color oddRowColor = Color.white;
    JLabel label;

    public StripedCellRenderer(){
		label = new JLabel("",SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createLineBorder(evenRowColor));
		label.setOpaque(true);
		label.setBackground(evenRowColor);
	 }

  	public Component getTableCellRendererComponent(
                         JTable table, Object value,
                         boolean isSelected, boolean hasFocus,
                         int row, int column){
		// Columns 0 and 2 are grey and column 1 is white; the row, selection and focus do not
		// change the colour.
		if (column%2 == 0){
			label.setBackground(evenRowColor);
		}else{
			label.setBackground(oddRowColor);
		}
		// A null value shows as an empty cell; any other value shows its toString() text.
		if (value == null){
			label.setText("");
		}else{
			label.setText(value.toString());
		}
        return label;
    }

}
