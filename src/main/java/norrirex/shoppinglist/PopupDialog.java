package norrirex.shoppinglist;

/**
 * A dialog that its buttons and keys show, hide and close (a list editor).
 */
public interface PopupDialog {
	public void show();

	public void hide();

	public void dispose();
}
