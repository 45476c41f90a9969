/*
 * Swing action that, when fired, passes true to SyncRecord.toggleTracing, whatever the event's
 * source.
 */
package norrirex.shoppinglist;

class FlagOffAction
  extends javax.swing.AbstractAction
{
  private final SupermarketPanel owner;
  
  FlagOffAction(SupermarketPanel owner)
  {
    super();
    this.owner = owner;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent evt)
  {
    SyncRecord.toggleTracing(true);
  }
}
