package norrirex.shoppinglist;

/**
 * Navigation tree entry: The direct access tab, the online recipe database.
 */
public class DirectAccessNode extends NavigationNode {

	public DirectAccessNode() {
		super(Messages.getString("directAccessTabTitle"), false, FileUtils.loadIcon("browserSmall.png"));
	}
}
