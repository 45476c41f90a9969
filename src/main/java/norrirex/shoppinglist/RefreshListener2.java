/*
 * An action listener that calls refresh on its main window each time an action fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener
{
	private final MainWindow3 owner;

	RefreshListener2(MainWindow3 window)
	{
		owner = window;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.refresh();
	}
}
