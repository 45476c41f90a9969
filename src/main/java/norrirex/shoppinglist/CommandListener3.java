/*
 * Sends each action event's command string to the menu of the application's current list, looked
 * up through the main window's context when the event fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener3 implements ActionListener
{
	private final MainWindow2 owner;

	CommandListener3(MainWindow2 window)
	{
		owner = window;
	}
	public void actionPerformed(ActionEvent e)
	{
		MainWindow2.getContext(owner).app.getCurrentList().getMenu().execute(e.getActionCommand());
	}
}
