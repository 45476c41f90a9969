/*
 * Action listener that, on any action event, starts a global refresh through Refresher.refresh.
 */
package norrirex.shoppinglist;

class RefreshListener
  implements java.awt.event.ActionListener
{
  private final BrowserPane target;
  
  RefreshListener(BrowserPane target)
  {
    this.target = target;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    Refresher.refresh();
  }
}
