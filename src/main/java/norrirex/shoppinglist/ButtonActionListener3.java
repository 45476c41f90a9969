/*
 * Relays each action event, without reading it, to the owning RecipeController's buttonPressed
 * method, so one button drives one controller call.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Forwards button presses to the owning controller.
 */
class ButtonActionListener3
     implements ActionListener {
   private final RecipeController owner;

   ButtonActionListener3(RecipeController owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent ae) {
      owner.buttonPressed();
   }
}
