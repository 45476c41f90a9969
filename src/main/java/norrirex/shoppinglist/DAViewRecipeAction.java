/*
 * Direct Access action under the view-recipe label and scale icon; running it, by menu or by the
 * menu key plus L, calls the panel's printRecipe.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//Aktion "viewRecipe" mit Tastenkuerzel [ctrl][L]
class DAViewRecipeAction extends RecipeAction {

		private final DirectAccessRecipePanel v;
		
	    public DAViewRecipeAction(DirectAccessRecipePanel v) { 
	      // The modifier comes from the toolkit's menu shortcut mask, so the shortcut follows the
	      // platform's menu key.
	      super(AppInstaller.getLocalizedString("viewRecipeItem"),  
	    		FileUtils.loadIcon("scale.png"),
	    		AppInstaller.getLocalizedString("viewRecipeTip"),
	    		KeyStroke.getKeyStroke(KeyEvent.VK_L,	          
	    				               Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
	    		KeyEvent.VK_L);
	    	this.v=v;
	    }

	    public void actionPerformed(ActionEvent e) {
	    	v.printRecipe();
	    }
}
