package norrirex.shoppinglist;

/**
 * An item of the menu bar (MainMenuBar), a TargetMenuItem whose menu hands it the state of the
 * window (ArticleItem, MainMenuBar.computeState); isApplicable decides on that state. Choosing the
 * item runs actionPerformed.
 */
public abstract class ListAction extends TargetMenuItem {

	/** The state the item was last enabled for. */
	ArticleItem target;

	public ListAction(MainMenuBar owner, String title) {
		super(owner, title);
	}

	/** The menu bar's items are handed its state. */
	public boolean isApplicable(CookbookItem state) {
		target = (ArticleItem) state;
		return isApplicable(target);
	}

	public abstract boolean isApplicable(ArticleItem state);
}
