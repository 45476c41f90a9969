package norrirex.shoppinglist;

/**
 * An editing dialog whose Save button keeps the edits.
 */
interface EditorDialog {
	public void save();
}
