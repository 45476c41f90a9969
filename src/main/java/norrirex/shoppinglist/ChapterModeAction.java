/*
 * Menu action with a localized label and a shortcut made of key code 66 plus the platform's menu
 * shortcut modifier; when triggered, it asks the ComponentBinder it was given to toggle chapter
 * mode.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

// Referenced classes of package norrirex.shoppinglist:
//            ComponentBinder

class ChapterModeAction extends MenuAction
{

    private final ComponentBinder owner;

    public ChapterModeAction(ComponentBinder componentbinder)
    {
        super(Messages.getString("chapterModeItem"), KeyStroke.getKeyStroke(66, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        owner = componentbinder;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.toggleChapterMode();
    }
}
