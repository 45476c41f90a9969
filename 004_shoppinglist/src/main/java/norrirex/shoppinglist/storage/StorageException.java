package norrirex.shoppinglist.storage;

import java.io.IOException;

/**
 * A generic exception that occurs within the storage module.
 */
public class StorageException extends IOException {
    /**
     * Extends IOException so storage errors pass through the existing IOException throws clauses.
     */
    public StorageException(String message) {
        super(message);
    }
}
