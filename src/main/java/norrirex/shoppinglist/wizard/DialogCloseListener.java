/*
 * Disposes the wizard's dialog when its window is asked to close, which ends the modal display.
 */
package norrirex.shoppinglist.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
{
  private final WizardPanel wizard;

  DialogCloseListener(WizardPanel wizard)
  {
    this.wizard = wizard;
  }
  public void windowClosing(WindowEvent e)
  {
    wizard.dialog.dispose();
  }
}
