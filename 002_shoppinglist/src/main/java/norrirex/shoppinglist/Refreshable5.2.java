package norrirex.shoppinglist;

/**
 * Single callback; each implementer decides what update refreshes.
 */
public interface Refreshable5 {
    public void update();
}
