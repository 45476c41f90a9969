package norrirex.shoppinglist;

/**
 * Reply step &lt;save_account&gt;: the sync account the server opened or found for this computer.
 */
public class SaveAccountRequest extends RowFactory {

	private final String syncId;
	private final String password;
	private final String computerId;

	public SaveAccountRequest(String syncId, String password, String computerId) {
		this.syncId = syncId;
		this.password = password;
		this.computerId = computerId;
	}

	public Match createRow(SyncManager syncManager) {
		return syncManager.saveAccount(syncId, password, computerId);
	}
}
