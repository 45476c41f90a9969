package norrirex.shoppinglist;

/**
 * Told when an image panel shows another image or another selection.
 */
public interface ImageChangeListener {
	public void imageChanged();
}
