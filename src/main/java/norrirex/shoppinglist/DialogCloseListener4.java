/*
 * Button handler that marks a RecipeLinkDialog as accepted and closes it.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener4 implements ActionListener{

  DialogCloseListener4(RecipeLinkDialog dialog){
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent){
    // accepted is set before dispose, so code reading it once the dialog closes sees the choice.
    dialog.accepted = true;
    dialog.dispose();
  }

  private final RecipeLinkDialog dialog;

}
