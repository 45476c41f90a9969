package norrirex.shoppinglist;

/**
 * The result of a prompt or question that gives no action: the answer is taken and nothing more.
 */
public class DefaultSwitchHandler extends SwitchHandler {

	public Match handle(SyncManager syncManager, String s) {
		return new Match(0);
	}
}
