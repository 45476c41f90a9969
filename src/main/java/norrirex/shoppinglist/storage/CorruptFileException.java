package norrirex.shoppinglist.storage;

/**
 * An exception thrown when the size of the file is measured to be inconsistent when
 * allocating new cells.
 */
public class CorruptFileException extends StorageException 
{
    /**
     * All three values are counts of four-byte cells, not bytes, as appendCells passes them.
     */
    public CorruptFileException(int fileSize, int headerLength, int cellSize)
    {
        super("Data corrupted - the file size " + fileSize + 
              " minus header " + headerLength + 
              " is not a multiple of the cell size " +
              cellSize);
    }
}
