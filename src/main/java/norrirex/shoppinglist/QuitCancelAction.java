/*
 * Menu action with a localized label and no icon; when triggered, it tells the given
 * SupermarketPanel to cancel the current edit.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Menu action for the quit-cancel item.
 */	
class QuitCancelAction extends RecipeAction {
	private final SupermarketPanel mainFrame;
		
    public QuitCancelAction(final SupermarketPanel mainFrame) {
    	super(Messages.getString("quitCancelItem"), (ImageIcon) null, null);
    	this.mainFrame = mainFrame;
    }
    
    public void actionPerformed(ActionEvent e) {
        mainFrame.cancelEdition();
    }
}
