/*
 * Checked exception that adds no message, fields or behaviour of its own.
 */
package norrirex.shoppinglist;

public class ShoppingException extends Exception {
}
