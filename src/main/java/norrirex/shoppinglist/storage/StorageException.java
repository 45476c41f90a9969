package norrirex.shoppinglist.storage;

import norrirex.shoppinglist.IndexException;

/**
 * A generic exception that occurs within the storage module.
 */
public class StorageException extends IndexException {
    /**
     * Extends IOException so storage errors pass through the existing IOException throws clauses.
     */
    public StorageException(String message) {
        super(message);
    }
}
