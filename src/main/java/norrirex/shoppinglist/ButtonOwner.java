package norrirex.shoppinglist;

/**
 * A panel whose button runs its action (ButtonActionListener4).
 */
interface ButtonOwner {
	public void runAction();

	static void runAction(ButtonOwner owner) {
		owner.runAction();
	}
}
