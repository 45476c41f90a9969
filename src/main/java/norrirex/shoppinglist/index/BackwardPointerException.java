package norrirex.shoppinglist.index;

import norrirex.shoppinglist.IndexException;

/**
 * Thrown to indicate a detected problem in an index file
 */
public class BackwardPointerException extends IndexException
{
  public BackwardPointerException(int cellPosition, int nextCellPosition)
  {
    // The message shows the link as cell -> next cell.
    super("Data corrupted - backward pointer not allowed "+cellPosition+" -> "+nextCellPosition);
  }
}
