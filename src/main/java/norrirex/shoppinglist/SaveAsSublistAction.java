/*
 * Menu action labelled from the message catalog and applicable to any item; when triggered, it
 * only calls checkTrialLimit on the frame's database.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

// Aktion zum Speichern als Unterliste 
class SaveAsSublistAction extends ListAction 
{

	//Konstruktor
	public SaveAsSublistAction(MainMenuBar menubar) 
	{
		super(menubar, Messages.getString("saveAsSublistItem"));
		this.menubar = menubar;       
	}

	public boolean isApplicable(ArticleItem item) {
		return true;
	}

	public void actionPerformed(ActionEvent evt) {

		menubar.frame.getDatabase().checkTrialLimit();

	}
	
	//Referenz MainMenuBar
	private final MainMenuBar menubar;
}
