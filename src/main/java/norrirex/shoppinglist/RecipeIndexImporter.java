package norrirex.shoppinglist;

import java.io.StringReader;

/**
 * Reads a downloaded online recipe index (RecipeIndexData) as a task that a progress dialog
 * follows. The recipes of a full download are not new.
 */
public class RecipeIndexImporter implements Task {

	private final DirectAccessIndex index;
	private String body;
	private RecipeIndexData result;
	private Exception error;
	private boolean done;

	public RecipeIndexImporter(DirectAccessIndex index, String body) {
		this.index = index;
		this.body = body;
	}

	public void run() {
		try {
			result = new RecipeIndexData(index.getProfile(), new StringReader(body), false);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		done = true;
	}

	public RecipeIndexData getResult() {
		return result;
	}

	/** Lets go of the downloaded text and of what was read from it. */
	public void close() {
		body = null;
		result = null;
	}

	public int getProgress() {
		return done ? 1 : 0;
	}

	public int getTotal() {
		return 1;
	}

	public String getMessage() {
		return null;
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
