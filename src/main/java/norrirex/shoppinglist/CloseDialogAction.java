/*
 * Swing action that disposes its popup dialog when fired, which releases the dialog's window
 * resources.
 */
package norrirex.shoppinglist;

class CloseDialogAction
  extends javax.swing.AbstractAction
{
  private final PopupDialog dialog;
  
  CloseDialogAction(PopupDialog dlg)
  {
    super();
    dialog = dlg;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    dialog.dispose();
  }
}
