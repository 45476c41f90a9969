package norrirex.shoppinglist;

/**
 * A long job that runs in its own thread while a progress dialog or the status bar shows how
 * far it got. run does the work once; a failure does not escape run but is kept for getError.
 */
public interface Task extends Runnable {

	/** The part of the work done so far, in units of getTotal. */
	int getProgress();

	/** The whole amount of work. */
	int getTotal();

	/** What the task is working on now, or null. */
	String getMessage();

	/** True once run has ended, whether it succeeded or failed. */
	boolean isDone();

	boolean hasError();

	/** The exception that ended the last run, or null. */
	Exception getError();
}
