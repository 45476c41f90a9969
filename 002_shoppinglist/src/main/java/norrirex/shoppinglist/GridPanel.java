package norrirex.shoppinglist;

/**
 * The name under which most panels use GridBagHelper: a panel filled one grid cell at a time.
 */
public class GridPanel extends GridBagHelper {
}
