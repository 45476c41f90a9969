/*
 * A menu action with the send icon and tip that calls the frame's sendRecipe. Its accelerator is D
 * with the platform's menu shortcut modifier (Ctrl on most systems, Command on macOS), and its
 * mnemonic is D.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

@SuppressWarnings("serial")
class SendAction extends MenuAction {
	
	private final RecipeFrame frame;
	
	public SendAction(RecipeFrame frame) {
		super(Messages.getString("sendItem"),
				FileUtils.loadIcon("send.png"), 
				Messages.getString("sendRecipeTip"), 
				KeyStroke.getKeyStroke(KeyEvent.VK_D,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), 
				KeyEvent.VK_D);
		this.frame = frame;		
	}
	
	public void actionPerformed(ActionEvent e) {
		
		frame.sendRecipe();
		
	}
	
}
