package norrirex.shoppinglist;

/**
 * Marks the package constructor of ForwardingActionListener that its owner uses.
 */
final class ActionTargetAccess {
	private ActionTargetAccess() {
	}
}
