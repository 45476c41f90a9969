package norrirex.shoppinglist;

class DeferredSelectionUpdate
  implements Runnable
{
  private final ItemSelectionListener owner;
  
  DeferredSelectionUpdate(ItemSelectionListener owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    // The cell edit is ended before the actions are updated.
    ItemSelectionListener.getOwner(this.owner).stopCellEditing();
    ItemSelectionListener.getOwner(this.owner).updateButtonStates();
  }
}
