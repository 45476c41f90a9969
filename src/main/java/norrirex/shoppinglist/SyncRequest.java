package norrirex.shoppinglist;

/**
 * A parsed sync-server reply: its status and the chain of steps it asks the program to run.
 */
public class SyncRequest {

	private final String status;
	private final int statusId;
	private final String statusMessage;
	private ValidatorChain handler;

	public SyncRequest(String status, int statusId, String statusMessage) {
		this.status = status;
		this.statusId = statusId;
		this.statusMessage = statusMessage;
	}

	public void setHandler(ValidatorChain handler) {
		this.handler = handler;
	}

	/**
	 * A reply whose status is not SUCCESSFUL gives its error (its status id, or -1 without one)
	 * and runs nothing; otherwise its steps run.
	 */
	public Match execute(SyncManager syncManager) {
		if (!"SUCCESSFUL".equals(status))
			return new Match(statusId > 0 ? statusId : -1, statusMessage);
		if (handler == null)
			return new Match(0);
		return handler.evaluate(syncManager);
	}
}
