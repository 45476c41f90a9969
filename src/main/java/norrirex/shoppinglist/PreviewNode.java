package norrirex.shoppinglist;

/**
 * Navigation tree entry: The shopping list tab's preview of the list, grouped by supermarket and aisle.
 */
public class PreviewNode extends NavigationNode {

	public PreviewNode() {
		super(Messages.getString("shoppingListTabPreviewSubtitle"), false, FileUtils.loadIcon("smallView.png"));
	}
}
