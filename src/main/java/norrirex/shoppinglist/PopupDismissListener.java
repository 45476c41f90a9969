/*
 * Mouse listener that, on mouse release, hides its ListPopupMenu and then asks the menu to fire
 * its selection.
 */
package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Referenced classes of package norrirex.shoppinglist:
//            ListPopupMenu

class PopupDismissListener extends MouseAdapter
{

    private final ListPopupMenu popup;

    PopupDismissListener(ListPopupMenu listpopupmenu)
    {
        super();
        popup = listpopupmenu;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        // The popup is hidden before the selection fires, so handlers run with the menu already
        // closed.
        popup.setVisible(false);
        popup.fireSelection();
    }
}
