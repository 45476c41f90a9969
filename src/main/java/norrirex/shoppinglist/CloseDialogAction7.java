package norrirex.shoppinglist;

/**
 * Marks the package constructor of ActionForwarder that its dialog uses.
 */
final class CloseDialogAction7 {
	private CloseDialogAction7() {
	}
}
