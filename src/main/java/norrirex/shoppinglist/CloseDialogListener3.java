/*
 * Closes the UpdateLoginDialog passed at construction by disposing it whenever any action event
 * reaches this listener; the event itself is ignored.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener3 implements ActionListener
{
  private final UpdateLoginDialog dialog;
  
  CloseDialogListener3(UpdateLoginDialog owner)
  {
    this.dialog = owner;
  }
  public void actionPerformed(ActionEvent e)
  {
    dialog.dispose();
  }
  
}
