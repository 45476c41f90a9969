package norrirex.shoppinglist;

/**
 * Navigation tree entry: The menu tab.
 */
public class MenuNode extends NavigationNode {

	public MenuNode() {
		super(Messages.getString("menuTabTitle"), false, FileUtils.loadIcon("cookbookSmall.png"));
	}
}
