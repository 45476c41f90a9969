package norrirex.shoppinglist;

/**
 * Result &lt;returnaspar&gt; of a prompt or question: the answer becomes a parameter of the next
 * callback, under the given name.
 */
public class KeyedLookup extends SwitchHandler {

	private final String name;

	public KeyedLookup(String name) {
		this.name = name;
	}

	public Match handle(SyncManager syncManager, String value) {
		return syncManager.addParameter(name, value);
	}
}
