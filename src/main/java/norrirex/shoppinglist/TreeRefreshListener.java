/*
 * On each action the root of the grocery list tree is read from its current model, cast to
 * DefaultMutableTreeNode and passed to the controller's sendEmail, so the tree as it stands at
 * that moment is used.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeRefreshListener implements ActionListener
{  // Hands the root of the ShoppingListPreviewPanel tree to the panel's controller

    private final ShoppingListPreviewPanel pane;

    TreeRefreshListener(ShoppingListPreviewPanel pane)
    {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e)
    {
        DefaultMutableTreeNode root;

        root = (DefaultMutableTreeNode)(pane.groceryList.getTree().getModel().getRoot());
        pane.controller.sendEmail(root);
    }
}
