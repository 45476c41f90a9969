package norrirex.shoppinglist;

/**
 * A component that shows and edits one text: a title or a comment (ItemTreeCellEditor edits a
 * folder's title through it).
 */
public interface MarkerInterface {

	public void setText(String text);

	public String getText();
}
