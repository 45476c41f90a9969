/*
 * Abstract base for tasks run through execute, extending GridBagHelper.
 */
package norrirex.shoppinglist;

public abstract class AbstractTask extends GridBagHelper{
	public abstract void execute();
}
