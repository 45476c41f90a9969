/*
 * Checked exception that only carries a message string.
 */
package norrirex.shoppinglist;

public class MenuException extends Exception {
    
    public MenuException(String message) {
        super(message);
    }
}
