package norrirex.shoppinglist;

/**
 * A subtotal row of the costing table.
 */
public class SubtotalRow extends ItemBase {

    /**
     * Creates a subtotal with the default name
     */
    public SubtotalRow() {
        // Both constructors pass the same fixed field values; only the name differs.
        super(true, Messages.getString("costingTableSubtotalPrompt"), -1.0, "", -1.0, "", -1.0, "", 0.0, 0.0, true, true, true);
    }

    /**
     * Creates a subtotal with a given name
     */
    public SubtotalRow(String name) {
        super(true, name, -1.0, "", -1.0, "", -1.0, "", 0.0, 0.0, true, true, true);
    }
}
