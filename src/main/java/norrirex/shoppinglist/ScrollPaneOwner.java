package norrirex.shoppinglist;

/**
 * The panel that a recipe scroll pane (RecipeScrollPane2) belongs to.
 */
interface ScrollPaneOwner {
}
