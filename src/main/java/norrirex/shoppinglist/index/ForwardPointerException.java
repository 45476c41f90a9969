package norrirex.shoppinglist.index;

import norrirex.shoppinglist.IndexException;

/**
 * Thrown to indicate a detected problem in an index file
 */
public class ForwardPointerException extends IndexException
{
  public ForwardPointerException(int cellPosition, int nextCellPosition)
  {
    // The message puts the next cell first, with the arrow pointing back to cellPosition.
    super("Data corrupted - forward pointer not allowed "+nextCellPosition+" <- "+cellPosition);
  }
}
