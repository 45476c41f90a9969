package norrirex.shoppinglist;

/**
 * A tree in a scroll pane whose columns follow its width and which is rebuilt when shown.
 */
interface ScrollableTreeView {
	public void refreshTree();

	public void resizeColumns();
}
