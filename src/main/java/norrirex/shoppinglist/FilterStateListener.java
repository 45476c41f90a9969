package norrirex.shoppinglist;

/**
 * Told when a recipe list switches to its filtered model (search results) and back.
 */
public interface FilterStateListener {

	public void onFilterOn();

	public void onFilterOff();
}
