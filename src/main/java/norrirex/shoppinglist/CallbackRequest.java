package norrirex.shoppinglist;

/**
 * Reply step &lt;callback/&gt;: sends the collected parameters back to the server and runs its
 * reply.
 */
public class CallbackRequest extends RowFactory {

	public Match createRow(SyncManager syncManager) {
		return syncManager.sendCallback();
	}
}
