/*
 * Routes Next button clicks to the wizard through the static dispatchNext bridge, because the
 * panel's handler is private.
 */
package norrirex.shoppinglist.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener 
{
  private final WizardPanel wizard;
  
  NextButtonListener(WizardPanel wizard)
  {
    this.wizard = wizard;
  }
  public void actionPerformed(ActionEvent e)
  {
    WizardPanel.dispatchNext(wizard, e);
  }
}
