package norrirex.shoppinglist;

/**
 * A sync record that cannot be found, read or created.
 */
public class RecordException extends Exception {

	public RecordException(String message) {
		super(message);
	}
}
