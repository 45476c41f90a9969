/*
 * Routes Back button clicks to the wizard through the static dispatchBack bridge, because the
 * panel's handler is private.
 */
package norrirex.shoppinglist.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener 
{
  private final WizardPanel wizard;
  
  BackButtonListener(WizardPanel wizard)
  {
    this.wizard = wizard;
  }
  public void actionPerformed(ActionEvent e)
  {
    WizardPanel.dispatchBack(wizard, e);
  }
}
