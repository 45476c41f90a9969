package norrirex.shoppinglist;

/**
 * Told when the state of the current document changes, and offered the messages sent to the
 * program (true when it handled one).
 */
interface StateObserver {
	public void stateChanged();

	public boolean messageReceived(Object[] message);
}
