package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

    /**
     * Menu action bound to the platform menu shortcut key plus Down, with mnemonic D. Invoking it
     * runs the list panel's discard-changes step.
     */
    class MoveRecipeDownAction extends MenuAction
    {

        private final ListEditorPanel listPanel;

        public MoveRecipeDownAction(ListEditorPanel listPanel)
        {
            super(Messages.getString("moveRecipeItemDownItem"),
                  FileUtils.loadIcon("down.png"),
                  Messages.getString("moveRecipeItemDownTip"),
                  KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                  KeyEvent.VK_D);
            this.listPanel = listPanel;
        }

        public void actionPerformed(ActionEvent e)
        {
            listPanel.performDiscardChanges();
        }
    }
