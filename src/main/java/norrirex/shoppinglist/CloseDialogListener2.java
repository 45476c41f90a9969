/*
 * Closes the option dialog as confirmed. The flag is set before dispose() so that code reading
 * `confirmed` once the dialog closes sees true.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener2 implements ActionListener
  {
  private final OptionDialog dialog;

  CloseDialogListener2( OptionDialog dialog )
    {
    this.dialog = dialog;
    }

  public void actionPerformed( ActionEvent e )
    {
    dialog.confirmed = true;
    dialog.dispose();
    }
  }
