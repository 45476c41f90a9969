/*
 * Action listener that opens a new AmountDialog on the owner's window each time it fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {

  OpenDialogListener(OwnerWindow owner){
  	this.owner = owner;
  }

  public void actionPerformed(ActionEvent e){
    new AmountDialog(OwnerWindow.getWindow(owner), true, true);
  }
  
  private final OwnerWindow owner;
}
