/*
 * Checked exception that carries only a message string and no cause.
 */
package norrirex.shoppinglist;

public class ListException extends Exception
{
  public ListException(String message)
  {
    super(message);
  }
}
