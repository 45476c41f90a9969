/*
 * Table cell editor that shows a cell's string as a check box and keeps the holder's
 * selectedLabels list in step with it: opening the editor ticks the box when the label is already
 * listed, and reading the value back adds or removes that label.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor
    extends AbstractCellEditor
    implements TableCellEditor {

  JCheckBox checkBox;
  private final ButtonHolder holder;

  public CheckBoxCellEditor(ButtonHolder holder) {
    // One check box is reused for every cell this editor opens.
    checkBox = new CheckBoxLabel("", 90);
    this.holder = holder;
    checkBox.setBackground(Color.WHITE);
    checkBox.setOpaque(false);
  }

  public Object getCellEditorValue() {
    String label = checkBox.getText();
    // Empty labels never touch the list, and the contains check keeps a label from being added
    // twice.
    if (!label.equals("")) {
      if (checkBox.isSelected()) {
        if (!holder.selectedLabels.contains(label)) {
          holder.selectedLabels.add(label);
        }
      }
      else if (holder.selectedLabels.contains(label)) {
        holder.selectedLabels.remove(label);
      }

    }
    return checkBox.getText();
  }

  public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row,
                                               int column) {
    checkBox.setText( (String) value);
    checkBox.setSelected(holder.selectedLabels.contains(value));

    return checkBox;
  }
}
