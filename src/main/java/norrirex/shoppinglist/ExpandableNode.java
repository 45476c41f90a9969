package norrirex.shoppinglist;

/**
 * A node of a tree that keeps whether it is expanded (SortableTree expands or collapses each row
 * to match).
 */
public interface ExpandableNode {

	public boolean isExpanded();
}
