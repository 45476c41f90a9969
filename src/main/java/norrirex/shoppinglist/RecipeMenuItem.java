/*
 * Base menu entry that tracks the selected recipe item. Each selection notice stores the item and
 * enables the entry only when the subclass's isEnabledFor accepts that item. The entry listens to
 * its own clicks, so subclasses supply actionPerformed.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

abstract class RecipeMenuItem extends JMenuItem implements ActionListener, ItemSelectionListener {
    RecipeItem item;
    private final RecipeMenu owner;

    public RecipeMenuItem(RecipeMenu owner, String str) {
        super(str);
        this.owner = owner;
        addActionListener(this);
    }

    public void itemSelected(RecipeItem item) {
        this.item = item;
        setEnabled(isEnabledFor(item));
    }

    public abstract boolean isEnabledFor(RecipeItem item);
}
