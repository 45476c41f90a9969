package norrirex.shoppinglist;

import java.util.Iterator;

/**
 * A task that hands each element of an iterator to accept, in order, while a progress dialog shows
 * which element it is at. accept returning false stops the run; a failure ends it and is kept for
 * getError.
 */
public abstract class FilteredIteratorTask implements Task {

	protected final Iterator elements;
	protected final int total;
	/** The element being processed. */
	protected Object match = null;
	private int progress = 0;
	private volatile boolean done = false;
	private Exception error = null;

	protected FilteredIteratorTask(Iterator elements, int total) {
		this.elements = elements;
		this.total = total;
	}

	/** Processes one element; false stops the run. */
	public abstract boolean accept(Object element) throws Exception;

	/** The name of the element being processed, or null. */
	public abstract String getMatch();

	public void run() {
		done = false;
		error = null;
		try {
			while (elements.hasNext()) {
				match = elements.next();
				boolean goOn = accept(match);
				progress++;
				if (!goOn)
					break;
			}
		} catch (Exception e) {
			error = e;
		} finally {
			match = null;
			done = true;
		}
	}

	public int getProgress() {
		return progress;
	}

	public int getTotal() {
		return total;
	}

	public String getMessage() {
		return getMatch();
	}

	public boolean isDone() {
		return done;
	}

	public boolean hasError() {
		return error != null;
	}

	public Exception getError() {
		return error;
	}
}
