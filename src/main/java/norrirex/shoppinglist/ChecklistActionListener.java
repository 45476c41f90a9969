/*
 * Menu action that first asks the recipe pane to confirm closing, and only then switches to tab 3
 * and starts a recipe-file import in the recipe editor.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChecklistActionListener implements ActionListener
{
	private final MainMenuBar owner;
	
	ChecklistActionListener(MainMenuBar owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
        // If confirmClose returns false, neither the tab nor the editor changes.
        if(owner.frame.getRecipePane().confirmClose()) {
            owner.frame.selectTab(3);
            owner.getRecipeEditor().importRecipeFile();
        }
	}
}
