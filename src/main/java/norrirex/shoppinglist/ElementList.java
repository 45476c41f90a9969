package norrirex.shoppinglist;

import java.util.Vector;

/**
 * An ordered list of elements (the sublists of the sublist table, the items of a stock list).
 */
@SuppressWarnings("serial")
class ElementList extends Vector {
}
