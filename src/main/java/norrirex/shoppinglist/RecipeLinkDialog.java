/*
 * The dialog builds itself, centres itself and shows itself inside the constructor. Because it is
 * modal, show blocks, and the constructor returns only after the dialog closes. Search events go
 * to a LinkEditorListener that holds this dialog and the item. The cancel button closes the dialog
 * through DialogCloseListener4.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

//******************************************************************************

/**
 * A window for selecting which recipe links with an ingredient item in the
 * recipe view.
 */
public class RecipeLinkDialog extends JDialog
{
    ItemSearchPanel editor;

    IngredientTreeNode item;

    boolean accepted = false;

    Template recipe;


    public RecipeLinkDialog(IngredientTreeNode item)
    {
        // Owned by the main frame, with no title, and modal.
        super(ShoppingList.getMainFrame(), null, true);

        this.item = item;

        // Requires the item's grandparent to be a Template; any other tree shape throws
        // ClassCastException.
        recipe = (Template) item.getParent().getParent();

        editor = new ItemSearchPanel(recipe, "", true, Color.WHITE, 320, true, false);

        // Fills the search field with the item's own search text at the start.
        editor.showSearchText(item.getSearchText());
        editor.addSearchListener(new LinkEditorListener(this, item));

        JButton closeButton = new JButton(Messages.getString("cancelButton"));
        closeButton.addActionListener(new DialogCloseListener4(this));

        GridPanel content = new GridPanel();
        content.setOpaque(true);

        content.addComponent(new JLabel(Messages.getString("itemLinkEditorPrompt")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.HORIZONTAL);
        // Only the editor row has weight, so any extra space on resize goes to the search panel.
        content.addComponent(editor, 0, 1, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.BOTH);
        content.addComponent(closeButton, 0, 2, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE, 10);

        setContentPane(content);

        pack();

    	Point centerPoint = ShoppingList.getScreenCenter();

        // Offsets by half the packed size so the dialog's centre sits on the screen centre.
        setLocation(centerPoint.x - getSize().width / 2, centerPoint.y - getSize().height / 2);

        show();
    }
}
