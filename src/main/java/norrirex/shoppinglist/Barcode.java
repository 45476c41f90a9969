package norrirex.shoppinglist;

/**
 * The barcode of an article as the article table shows it: a class of its own (looked up by this
 * name) so that the barcode column gets its own renderer and editor.
 */
public class Barcode {
	private final String barcode;

	public Barcode(String barcode) {
		this.barcode = barcode;
	}

	public String toString() {
		return barcode;
	}
}
