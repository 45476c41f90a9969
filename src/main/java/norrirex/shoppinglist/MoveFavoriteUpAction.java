package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

    /**
     * Menu action that moves the selected favorite up one place. It is bound to the platform menu
     * shortcut key plus Up, with mnemonic U.
     */
    class MoveFavoriteUpAction extends MenuAction
    {  // Move favorite up action

        private final ActionTarget target;

        public MoveFavoriteUpAction(ActionTarget target)
        {
            super(Messages.getString("moveFavoriteItemUpItem"),
                  FileUtils.loadIcon("up.png"),
                  Messages.getString("moveFavoriteItemUpTip"),
                  KeyStroke.getKeyStroke(KeyEvent.VK_UP, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                  KeyEvent.VK_U);
            this.target = target;
        }

        public void actionPerformed(ActionEvent e)
        {
            ActionTarget.getFavoritesList(target).moveSelectedUp();
        }
    }
