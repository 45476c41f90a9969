package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Buy now item or button (Help menu, shopping list and supermarket toolbars): opens the
 * licence purchase.
 */
class BuyNowListener implements ActionListener {
   private final Component owner;

   BuyNowListener(Component owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      Actions.showLicensePurchase();
   }
}
