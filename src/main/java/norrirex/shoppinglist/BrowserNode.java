package norrirex.shoppinglist;

/**
 * Navigation tree entry: The browser tab's home page.
 */
public class BrowserNode extends NavigationNode {

	public BrowserNode() {
		super(Messages.getString("browserHomeNode"), false, FileUtils.loadIcon("browserSmall.png"));
	}
}
