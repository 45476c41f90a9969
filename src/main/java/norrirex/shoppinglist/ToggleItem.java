package norrirex.shoppinglist;

/**
 * The first cell of the totals row of a nutrition table: the recipe, menu or days that the row
 * totals, shown by their name. A disabled toggle is shown but can not be switched (a menu's row
 * repeated in the table of its day).
 */
public class ToggleItem {

	private final Object item;
	private boolean enabled = true;

	public ToggleItem(Object item) {
		this.item = item;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String toString() {
		return String.valueOf(item);
	}
}
