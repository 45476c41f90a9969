/*
 * A menu action that, when triggered, asks the MainWindow3 it was built with to go forward; the
 * MenuAction constructor receives its localized label and tip, icon, mnemonic and accelerator.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class ForwardAction extends MenuAction
{
    private final MainWindow3 owner;
    
    public ForwardAction(MainWindow3 owner)
    {
        // Mnemonic F, accelerator menu modifier plus right arrow, icon forward.png.
        super(Messages.getString("forwardItem"),
            "forward.png", Messages.getString("forwardTip"), new Integer(java.awt.event.KeyEvent.VK_F),
            KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // The action keeps no state besides its owner, so each trigger delegates to that window.
        owner.goForward();
    }
}
