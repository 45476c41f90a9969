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
    // Details are updated before actions.
    ItemSelectionListener.getOwner(this.owner).updateDetails();
    ItemSelectionListener.getOwner(this.owner).updateActions();
  }
}
