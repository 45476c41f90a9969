/*
 * Runnable that refreshes the content fetched from its owning view through a static accessor, so
 * the refresh can be queued to run later.
 */
package norrirex.shoppinglist;

class DeferredRefresh
  implements Runnable
{
  private final RefreshingView owner;
  
  DeferredRefresh(RefreshingView owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    RefreshingView.getContent(this.owner).refresh();
  }
}
