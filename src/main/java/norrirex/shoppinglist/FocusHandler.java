/*
 * Keeps an EditableField's focused flag in step with focus events, setting the flag before calling
 * the field's matching hook.
 */
package norrirex.shoppinglist;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler extends FocusAdapter
{

    private final EditableField owner;

    FocusHandler(EditableField owner)
    {
        this.owner = owner;
    }

    public void focusLost(FocusEvent e)
    {
        // Temporary losses, such as to a popup or another window, are ignored, so the field stays
        // marked focused.
        if (!e.isTemporary())
        {
            EditableField.setFocused(owner, false);
            owner.onFocusLost();
        }
    }

    public void focusGained(FocusEvent e)
    {
        EditableField.setFocused(owner, true);
        owner.onFocusGained();
    }
}
