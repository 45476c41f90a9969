/*
 * A menu item whose click starts the list view's cookbook file export, reaching the list view
 * through the frame in the action context given at construction.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ExportCookbookAction extends TargetMenuItem {
   private final ActionContext context;
    
   public ExportCookbookAction(ActionContext actionContext) {
        super(actionContext, Messages.getString("exportCookbookItem"));
        this.context = actionContext;
    }
    /**
     * Offered only for cookbook items that are not read-only.
     */
    public boolean isApplicable(CookbookItem cookbookItem) {
        // The && short-circuits, so isReadOnly is asked only of items that are cookbooks.
        return cookbookItem.isCookbook() && !cookbookItem.isReadOnly();
    }
    public void actionPerformed(ActionEvent actionEvent) {
        context.frame.getRecipePane().getListView().exportCookbookFile();
    }
}
