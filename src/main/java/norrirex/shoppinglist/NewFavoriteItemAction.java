/*
 * Menu action labelled from Messages, with the addItem.png icon. Firing it asks the favorites list
 * that ActionTarget.getFavoritesList returns for this target to add a new item.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class NewFavoriteItemAction extends MenuAction {
    private final ActionTarget panel;

    public NewFavoriteItemAction(ActionTarget actionTarget) {
        super(Messages.getString("newFavoriteItemItem"), FileUtils.loadIcon("addItem.png"), Messages.getString("newFavoriteItemTip"), 73);
        this.panel = actionTarget;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ActionTarget.getFavoritesList(this.panel).addNewItem();
    }
}
