package norrirex.shoppinglist;

import java.awt.print.Printable;

/** A costing table that prints (PrintablePages): the shopping list's cost, CostingDialog. */
public interface CostingWindow extends Printable {
}
