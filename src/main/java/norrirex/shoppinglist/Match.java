package norrirex.shoppinglist;

/**
 * The outcome of one step of a sync-server reply: code 0 is success, -2 a cancellation by the
 * user, -1 an internal error, and a positive code the server's status id of an error.
 */
public class Match {

	private final int code;
	private final String message;

	public Match(int code) {
		this(code, null);
	}

	public Match(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public boolean isError() {
		return code != 0 && code != -2;
	}

	public boolean isCancelled() {
		return code == -2;
	}

	/** A step that did not succeed ends the chain it runs in. */
	public boolean isDone() {
		return code != 0;
	}

	public boolean hasMessage() {
		return message != null && message.length() > 0;
	}

	public String getMessage() {
		return message;
	}

	/** Whether the code is a status id sent by the server. */
	public boolean hasErrorCode() {
		return code > 0;
	}

	public int getErrorCode() {
		return code;
	}
}
