package norrirex.shoppinglist;

/**
 * Blank line between two groups of the costing table.
 */
public class SeparatorRow {
}
