/*
 * An exception type that carries only a message, passed on to RecordException.
 */
package norrirex.shoppinglist;

public class ListException2 extends RecordException
{

	public ListException2(String s)
	{
		super(s);
	}
}
