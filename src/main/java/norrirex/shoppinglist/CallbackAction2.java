/*
 * A Swing action that ignores its event and calls perform on the held Action2 each time it fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CallbackAction2 extends AbstractAction
{
	private final Action2 callback2;

	CallbackAction2(Action2 action) 
	{
		super();
		callback2 = action;
	}
	public void actionPerformed(ActionEvent e) 
	{
		callback2.perform();
	}
}
