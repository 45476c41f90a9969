package norrirex.shoppinglist;

/**
 * An entry of the recipe search's suggestion combo box (SearchPanel): a category name of the
 * recipe store, or a blank placeholder. Two entries of the same text are the same entry, so the
 * selection is found again in a fresh list of the store's entries.
 */
public class ItemEntry {

	private final String text;

	public ItemEntry(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}

	public boolean equals(Object o) {
		return o instanceof ItemEntry && ((ItemEntry) o).text.equals(text);
	}

	public int hashCode() {
		return text.hashCode();
	}
}
