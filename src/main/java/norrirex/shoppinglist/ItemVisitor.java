package norrirex.shoppinglist;

/**
 * An entry of a menu (TargetMenuItem, CopyToCookbookMenu) that a DynamicMenu hands the item it
 * acts on, each time the menu is shown or the state of the window changes.
 */
interface ItemVisitor {

	public void visit(CookbookItem item);
}
