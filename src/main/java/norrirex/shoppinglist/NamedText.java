package norrirex.shoppinglist;

//*************************************************************************
/**
 * A simple wrapper whose string form is its text.
 */
public class NamedText
{
	String text;

	public NamedText(String text)
	{
		this.text = text;
	}

	/**
	 * Returns the wrapped text as is, which is null if constructed with null.
	 */
	public String toString()
	{
		return text;
	}
}
