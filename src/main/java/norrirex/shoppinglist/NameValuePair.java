package norrirex.shoppinglist;

/**
 * An entry of the online index's category list: the key the server gives it (a group or category
 * id, what recipes and requests name it by) and the name shown for it.
 */
public class NameValuePair {
	private final String key;
	private final String value;

	public NameValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/** The category box shows the name. */
	public String toString() {
		return value;
	}
}
