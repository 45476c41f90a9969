package norrirex.shoppinglist;

/**
 * What holds the item panels of a view (ParentHolder keeps its ItemPanel).
 */
interface ItemParent {
}
