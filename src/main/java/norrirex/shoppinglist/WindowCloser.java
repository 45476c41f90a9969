/*
 * Hides, then disposes, the application's main window when run.
 */
package norrirex.shoppinglist;

class WindowCloser implements Runnable{
    public void run(){
        ShoppingList.getMainWindow().hide();
        ShoppingList.getMainWindow().dispose();
    };
}
