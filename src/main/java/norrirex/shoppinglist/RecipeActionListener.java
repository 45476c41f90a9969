/*
 * Action listener that, on each event, gets the application from its HelpMenu and runs the
 * application's recipe action.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecipeActionListener implements ActionListener {

 private final HelpMenu target;

 RecipeActionListener ( HelpMenu target ) {
   this.target = target;
 }

 public void actionPerformed ( ActionEvent e ) {
  ShoppingList app = HelpMenu.getApplication(target);
  app.performRecipeAction();
 }

}
