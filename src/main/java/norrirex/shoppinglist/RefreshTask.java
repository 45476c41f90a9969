/*
 * A Runnable that, when run, calls refresh(true) on ShoppingList's main window.
 */
package norrirex.shoppinglist;

class RefreshTask implements Runnable
    {
      private final ShoppingTreeModel node;
      RefreshTask(ShoppingTreeModel node)
      {
        super();
        this.node = node;
      }
      public void run()
      {
        ShoppingList.getMainWindow().refresh(true);
      }
    }
