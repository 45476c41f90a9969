package norrirex.shoppinglist;

/**
 *  Receives key/value pairs.
 */
public interface KeyValueListener {
   /**
    * Called per pair; the interface sets no rule for null values or repeated keys.
    */
   void accept(String key, String value);
}
