package norrirex.shoppinglist;

/**
 * A panel listing items, whose list a ListItemRenderer draws.
 */
interface ItemListPanel {
}
