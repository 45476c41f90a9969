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
		// Does nothing while the database is unavailable.
		if (MainTabbedPane.getDatabase().isAvailable())
			this.menuBar.frame.selectFirstTabNode(1);
	}
}
