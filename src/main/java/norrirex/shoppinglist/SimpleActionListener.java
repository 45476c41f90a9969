/*
 * Listener that opens the direct-access helper through a static call whenever it fires, whatever
 * the event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleActionListener implements ActionListener
//==================================================
{
  private final DirectAccessRecipePanel window;
  
  SimpleActionListener( DirectAccessRecipePanel window)
  //---------------------------------------------------
  {
    this.window = window;
  }

  public void actionPerformed(ActionEvent e)
  //----------------------------------------
  {
    // The static helper is shown on each event; the window passed to the constructor is kept in a
    // field but not used here.
    DirectAccessHelper.show();
  }
}
