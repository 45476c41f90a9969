/*
 * Starts a new sublist from the File menu and switches to the sublist tab once the sublist editor
 * confirms it.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewSublistListener implements ActionListener
//================================================
{
  private final MainMenuBar menuBar;

  NewSublistListener(MainMenuBar menuBar)
  {
    this.menuBar = menuBar;
  }
  
  public void actionPerformed(ActionEvent ev)
  //-----------------------------------------
  {
      // When confirmNew returns false nothing else happens and the current tab stays selected.
      if (this.menuBar.frame.getSublistPane().getSublistEditor().confirmNew())
    {
      this.menuBar.frame.selectFirstTabNode(2);
    }
  }
}
