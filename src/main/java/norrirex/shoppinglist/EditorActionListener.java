/*
 * Handles a choice from an item cell editor's action menu and applies it to the edited shopping
 * item. The edited value is either a ShoppingItem2 or a ListItem that is resolved to its store
 * item through its store id. The chosen entry is compared with two localized labels: one resets
 * the item's quantity, and the other opens an article form whose result is added to the item. Any
 * other entry is treated as a ListItem whose quantity is copied. The tree edit is stopped
 * afterwards.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class EditorActionListener implements ActionListener {
	private final ItemCellEditor editor;
	public EditorActionListener(ItemCellEditor editor) { this.editor=editor; }
	
	public void actionPerformed(ActionEvent e) {
            // The event ID serves as the index of the chosen menu entry.
            int id = e.getID();
            ShoppingItem2 model;
            if(editor.editedValue instanceof ListItem) {
            	ListItem listItem = (ListItem)(editor.editedValue);
            	model = editor.store.getItem(listItem.getStoreId());
            } else
            	model = (ShoppingItem2)(editor.editedValue);
            Object action = editor.actionMenu.getAction(id);
            if(action.equals(Messages.getString("mainSupermarketItem")))
                model.resetQuantityValue();
            else if(action.equals(Messages.getString("newArticleItem"))) // new article
        	{
        	    final ArticleForm form = new ArticleForm(editor.store, model, editor.nameField.getText());
                 // Option type 2 is OK_CANCEL_OPTION and message type -1 is PLAIN_MESSAGE, so a
                 // result of 0 means OK was pressed.
                 if(JOptionPane.showConfirmDialog(ShoppingList.getMainFrame(), form, Messages.getString("addArticleSupermarketButton"), 2, -1, null)==0)
            		try {
            			model.addArticle(form.createArticle(model));
					} catch (Exception e1) {
						// A failed article creation is reported to the user and the item is left
						// without the new article.
						e1.printStackTrace();
						FileUtils.showWarning(Messages.getString("supermarketSaveFailedWarning"));
					}
        	} else // article selected
                	model.setQuantityFrom((ListItem)action);
            // Reached after each branch, including a cancelled or failed form, so the tree leaves
            // edit mode.
            editor.tree.stopEditing();
	}
}
