/*
 * Swing action that, when fired, passes true to SyncManager.toggleSyncTracing, whatever the
 * event's source.
 */
package norrirex.shoppinglist;

class FlagSettingAction
  extends javax.swing.AbstractAction
{
  private final SupermarketPanel owner;
  
  FlagSettingAction(SupermarketPanel owner)
  {
    super();
    this.owner = owner;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent evt)
  {
    SyncManager.toggleSyncTracing(true);
  }
}
