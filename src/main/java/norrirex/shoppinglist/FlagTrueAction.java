/*
 * Swing action that, when fired, passes true to SyncManager.toggleCommTracking, whatever the
 * event's source.
 */
package norrirex.shoppinglist;

class FlagTrueAction
  extends javax.swing.AbstractAction
{
  private final SupermarketPanel owner;
  
  FlagTrueAction(SupermarketPanel owner)
  {
    super();
    this.owner = owner;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent evt)
  {
    SyncManager.toggleCommTracking(true);
  }
}
