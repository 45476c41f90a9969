package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A task that passes each element of an enumeration to matches. The last element that matched
 * is kept in lastMatch, and its text is the task's message.
 */
public abstract class FilterTask implements Task {

	protected Enumeration elements;
	protected int count;
	protected int progress = 0;
	protected Object lastMatch = null;
	protected boolean done = false;
	protected Exception error = null;

	public FilterTask(Enumeration elements, int count) {
		this.elements = elements;
		this.count = count;
	}

	public abstract boolean matches(Object element) throws IOException;

	/** The text shown for the last match, or null before any match. */
	public String getLastMatchText() {
		return lastMatch != null ? lastMatch.toString() : null;
	}

	/**
	 * The first exception ends the loop and is kept for getError.
	 */
	public void run() {
		error = null;
		progress = 0;
		lastMatch = null;
		done = false;
		try {
			while (elements.hasMoreElements()) {
				Object element = elements.nextElement();
				if (matches(element)) {
					lastMatch = element;
				}
				progress++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		done = true;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotal() {
		return count;
	}

	public String getMessage() {
		return getLastMatchText();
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
