package norrirex.shoppinglist;

/**
 * A dialog that its close key closes.
 */
interface DialogWindow {
	public void dispose();
}
