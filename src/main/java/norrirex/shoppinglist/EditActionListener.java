/*
 * Builds an Action2 from the holder's current image and, only when it reports confirmation,
 * replaces the holder's image with its result; otherwise the image stays unchanged.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener  {
    private final RecipePanel2 context;
    private final CookbookInfoPanel holder;

    EditActionListener(CookbookInfoPanel holder, RecipePanel2 context) {
        this.holder = holder;
        this.context = context;
    }
	
	public void actionPerformed(ActionEvent e) {
        Action2 imageDialog = new Action2(holder.image);
        if(imageDialog.isConfirmed()) {
            holder.image = imageDialog.getResult();
        }
    }
}
