package norrirex.shoppinglist;

/**
 * Text helpers.
 */
public class TextUtils {

	/**
	 * A hash of the text that is the same in every run, since index files store the bucket it
	 * gives (String.hashCode is defined by the language).
	 */
	public static int hash( String text ) {
		return text.hashCode();
	}

}
