package norrirex.shoppinglist;

import java.io.IOException;

/**
 * An IOException with a fixed message, so any IOException handler also catches it.
 */
public class LockedCookbookException extends IOException
{
    public LockedCookbookException()
    {
        super("Tried to modify locked cookbook");
    }
}
