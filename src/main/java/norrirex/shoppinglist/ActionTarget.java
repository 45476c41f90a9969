package norrirex.shoppinglist;

/**
 * The favorites editor as its menu actions and buttons see it: three commands of its own and the
 * list of favorites being edited.
 */
public interface ActionTarget {

	/** The command of the editor's action (DelegatingAction2). */
	void perform();

	/** The command of the button that DelegatingActionListener4 serves. */
	void handleAction();

	/** The command of the buttons that DelegatingActionListener6 and ForwardingActionListener serve. */
	void performAction();

	FavoritesList getFavoritesList();

	static FavoritesList getFavoritesList(ActionTarget target) {
		return target.getFavoritesList();
	}

	/** The edited list of favorites. */
	interface FavoritesList {

		void addNewItem();

		void moveSelectedUp();
	}
}
