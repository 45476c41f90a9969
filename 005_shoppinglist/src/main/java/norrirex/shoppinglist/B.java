package norrirex.shoppinglist;

/**
 * The barcode of an article as the article table shows it: a class of its own (looked up by this
 * name) so that the barcode column gets its own renderer and editor.
 */
public class B {
	private final String barcode;

	public B(String barcode) {
		this.barcode = barcode;
	}

	public String toString() {
		return barcode;
	}
}
