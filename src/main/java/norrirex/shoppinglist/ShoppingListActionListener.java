/*
 * Handler that passes a menu action to the main pane's active view.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShoppingListActionListener implements ActionListener{

  ShoppingListActionListener(ShoppingList app){
    this.app = app;
  }

  public void actionPerformed(ActionEvent actionEvent){
    // The view is looked up through the application singleton each time, so the action goes to
    // whichever view is active then.
    ShoppingList.getInstance().getMainPane().getActiveView().onMenuAction();
  }

  private final ShoppingList app;

}
