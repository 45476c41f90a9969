/*
 * Opens the field's text in an OK/Cancel dialog for editing, and writes the edited text back into
 * the field only when the user confirms.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class EditTextListener implements ActionListener {
  private final EditableField itemEditor;

  EditTextListener(EditableField editableField) {
    itemEditor = editableField;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    ButtonHolder edit = new ButtonHolder(EditableField.getOwner(itemEditor),
                                         EditableField.getTextField(itemEditor).
                                         getText());
    // Zero is JOptionPane.OK_OPTION, so cancelling or closing the dialog leaves the field as it
    // was.
    if (JOptionPane.showConfirmDialog(null, edit, null,
                                      JOptionPane.OK_CANCEL_OPTION) == 0) {
      EditableField.getTextField(itemEditor).setText(edit.getText());
    }
  }
}
