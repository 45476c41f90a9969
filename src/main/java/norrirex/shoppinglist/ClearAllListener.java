/*
 * Handles the File menu's "clear all" item by asking the window held by the menu bar to refresh
 * all of its contents.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllListener implements ActionListener
//==============================================
{
  private final MainMenuBar menuBar;

  ClearAllListener(MainMenuBar menuBar)
  {
    this.menuBar = menuBar;
  }

  public void actionPerformed(ActionEvent ev)
  {
    this.menuBar.frame.refreshAll();
  }
}
