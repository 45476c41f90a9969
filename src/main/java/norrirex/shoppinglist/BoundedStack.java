package norrirex.shoppinglist;

import java.util.Stack;

/**
 * A stack of undo edits that keeps only the latest ones: pushing onto a full stack drops the
 * oldest edit.
 */
public class BoundedStack extends Stack {
	private final int maxSize;

	public BoundedStack(int maxSize) {
		this.maxSize = maxSize;
	}

	public Object push(Object item) {
		if (size() >= maxSize)
			removeElementAt(0);
		return super.push(item);
	}
}
