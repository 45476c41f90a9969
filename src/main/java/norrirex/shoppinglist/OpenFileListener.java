package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFileListener implements ActionListener
  //==================================================
{
	private final MainMenuBar menuBar;

	OpenFileListener(MainMenuBar menuBar)
	{
		this.menuBar = menuBar;
	}

	public void actionPerformed(ActionEvent ev)
	  //-----------------------------------------
	{
		// Offers to save the list, opens a list file; once it is open the list tab shows it.
		if (MainTabbedPane.getDatabase().saveWithPrompt())
			this.menuBar.frame.selectFirstTabNode(1);
	}
}
