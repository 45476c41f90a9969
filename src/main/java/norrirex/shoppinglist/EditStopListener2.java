package norrirex.shoppinglist;

/**
 * Told when the persons typed in a PersonsPanel have been applied to its recipe.
 */
public interface EditStopListener2 {

	public void onStopEditing();
}
