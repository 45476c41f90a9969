package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ExportCookbookAction extends ListAction {
   private final MainMenuBar context;
    
   public ExportCookbookAction(MainMenuBar actionContext) {
        super(actionContext, Messages.getString("exportCookbookItem"));
        this.context = actionContext;
    }
    /**
     * Offered only on the recipe tab, for a cookbook that is not read-only.
     */
    public boolean isApplicable(ArticleItem cookbookItem) {
        return cookbookItem.isRecipeTabSelected() && !ShoppingList.getCookbook().isReadOnly();
    }
    public void actionPerformed(ActionEvent actionEvent) {
        context.frame.getRecipePane().getListView().exportCookbookFile();
    }
}
