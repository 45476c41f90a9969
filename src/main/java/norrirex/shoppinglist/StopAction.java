/*
 * Menu action that calls stop on the MainWindow3 it was given.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//*************************************************************************
/**
 * Stops the main window's current operation.
 */
class StopAction extends MenuAction
{
	private final MainWindow3 window;

	public StopAction(MainWindow3 window)
	{
		// Sets the mnemonic to O and the accelerator to O plus the platform's menu shortcut
		// modifier from Toolkit.
		super(Messages.getString("stopItem"), "stop.png", Messages.getString("stopTip"),
				new Integer(KeyEvent.VK_O),
				KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit()
						.getMenuShortcutKeyMask()));

		this.window = window;
	}

	public void actionPerformed(ActionEvent event)
	{
		window.stop();
	}
}
