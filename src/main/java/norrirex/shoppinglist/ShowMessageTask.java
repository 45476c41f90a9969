/*
 * Holds a status message and its level until run, then passes both to the application's status
 * view.
 */
package norrirex.shoppinglist;

class ShowMessageTask implements Runnable
{
  private final String message;
  private final int level;

  ShowMessageTask(String message, int level)
  {
    this.message = message;
    this.level = level;
  }

  public void run()
  {
    ShoppingList.getStatusView().showMessage(message, level);
  }
}
