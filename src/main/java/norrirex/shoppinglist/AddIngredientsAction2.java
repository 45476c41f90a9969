/*
 * Menu action that adds ingredients from the pane matching the menu bar's current state. That pane
 * is a sublist, a recipe list, a direct-access list or a menu list. It applies only when the state
 * is a sublist or an item list, and each click computes the state again before choosing the pane.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class AddIngredientsAction2 extends ListAction {
   private final MainMenuBar owner;

   public AddIngredientsAction2(MainMenuBar o) {
      super(o, AppInstaller.getLocalizedString("addIngredientsItem"));
      owner = o;

      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
   }

   public boolean isApplicable(ArticleItem state) {
      return state.isSublist() || state.isItemList();
   }

   public void actionPerformed(ActionEvent e) {
      // The inherited target is reset from the current state on every click, so the chosen pane
      // follows the present selection. An item list that is none of recipe, direct access or menu
      // does nothing.
      target = owner.computeState();

      if (target.isSublist())
         // Sublist List
         owner.frame.getSublistPane().getListView().addIngredients();

      else {
         if (target.isItemList()) {
            if (target.isRecipe())
               // Recipe List
               owner.frame.getRecipePane().getListView().addIngredientsToList();

            else if (target.isDirectAccess())
               // Direct access list
               owner.frame.getDirectAccessPane().getPanel().addIngredientsToList();

            else if (target.isMenu())
               // Menu List
               owner.frame.getMenuPane().getListView().addIngredients();
         }
      }
   }
}
