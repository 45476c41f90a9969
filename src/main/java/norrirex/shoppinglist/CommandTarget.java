package norrirex.shoppinglist;

/**
 * Something that runs one command when its button or menu item is used
 * (DelegatingActionListener5 passes the action on).
 */
public interface CommandTarget {

	void execute();
}
