package norrirex.shoppinglist;

/**
 * The thread that sends the current e-mail (MailSendTask) and the failure that ended it. The
 * sender sets the thread, starts it and waits while it is set; the thread clears it when it ends.
 * A sender that stops waiting clears it too, so a late failure of that thread is not reported.
 */
class MailThreadHolder {

	private static Thread thread = null;
	private static Exception exception = null;

	static synchronized Thread getThread() {
		return thread;
	}

	/** A new thread starts without a failure. */
	static synchronized void setThread(Thread sender) {
		thread = sender;
		if (sender != null)
			exception = null;
	}

	static synchronized void setException(Exception e) {
		exception = e;
	}

	static synchronized Exception getException() {
		return exception;
	}
}
