package norrirex.shoppinglist;

import java.util.Vector;

/**
 * A node of a FilteredTreeModel: a group (its user object is a Vector, e.g. a cookbook section,
 * whose elements become its children) or a leaf (a recipe, a placeholder...). A group can be
 * hidden: while the tree is filtered a hidden group shows no children, though it keeps them.
 * Below the root, groups start shown or hidden as the model is built (showRecipes).
 */
public class FilterNode extends Vector implements ExpandableNode {

	private final Object userObject;
	private boolean shown;
	private boolean filtered = false;

	/** The root of a tree of the given items; the root itself is always shown. */
	public FilterNode(Object userObject, boolean showRecipes) {
		this(userObject, showRecipes, true);
	}

	private FilterNode(Object userObject, boolean showRecipes, boolean shown) {
		this.userObject = userObject;
		this.shown = shown;
		if (userObject instanceof Vector) {
			Vector items = (Vector) userObject;
			for (int i = 0; i < items.size(); i++)
				add(new FilterNode(items.elementAt(i), showRecipes, showRecipes));
		}
	}

	public Object getUserObject() {
		return userObject;
	}

	/** Filtering on or off, for this node and all below it. */
	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
		for (int i = 0; i < size(); i++)
			((FilterNode) elementAt(i)).setFiltered(filtered);
	}

	public boolean isShown() {
		return !filtered || shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public boolean isExpanded() {
		return isShown();
	}

	/** The recipes of the leaves below this node, in tree order. */
	public Vector getRecipes() {
		Vector recipes = new Vector();
		for (int i = 0; i < size(); i++) {
			FilterNode child = (FilterNode) elementAt(i);
			if (child.getUserObject() instanceof Vector)
				recipes.addAll(child.getRecipes());
			else if (child.getUserObject() instanceof Recipe)
				recipes.add(child.getUserObject());
		}
		return recipes;
	}

	/** The items below this node as the model keeps them: a Vector for each group. */
	public Vector getItems() {
		Vector items = new Vector();
		for (int i = 0; i < size(); i++) {
			FilterNode child = (FilterNode) elementAt(i);
			items.add(child.getUserObject() instanceof Vector ? child.getItems() : child.getUserObject());
		}
		return items;
	}

	/** Takes over the shown state of the groups of an older tree of the same items. */
	public void mergeFrom(FilterNode old) {
		if (old == null)
			return;
		shown = old.shown;
		for (int i = 0; i < size(); i++) {
			FilterNode child = (FilterNode) elementAt(i);
			for (int j = 0; j < old.size(); j++) {
				FilterNode oldChild = (FilterNode) old.elementAt(j);
				if (oldChild.getUserObject() == child.getUserObject()
						|| (oldChild.getUserObject() != null && oldChild.getUserObject().equals(child.getUserObject()))) {
					child.mergeFrom(oldChild);
					break;
				}
			}
		}
	}

	public String toString() {
		return String.valueOf(userObject);
	}

	// a node is a place in the tree: two nodes are never the same one
	public boolean equals(Object other) {
		return this == other;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}
}
