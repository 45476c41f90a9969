package norrirex.shoppinglist;

import java.util.Vector;

/**
 * A node of the text grammar (see PatternRegistry). It is given a string with setStringValue;
 * each call of isEditable then gives the next way it matches a beginning of that string, with the
 * matched text in the qualifier and the text left over in the suffix, until it returns false.
 * After a match, the children hold the nodes that matched, so the parts of the text can be found
 * by the names of their patterns (findDescendant, findAllChildren, ...).
 */
public abstract class ConfigNode implements Cloneable {

	/** Prints each matching step to standard output, for checking a grammar. */
	static boolean trace = false;

	String name = "";
	String stringValue = "";
	String qualifier = null;
	String suffix = null;
	Vector children = new Vector();

	public abstract Object clone();

	/** Starts the matching of stringValue again from the first way. */
	public abstract void refresh();

	/** Finds the next way to match a beginning of stringValue; false when there is none left. */
	public abstract boolean isEditable();

	/** Starts again and finds the first match. */
	public boolean isValid() {
		refresh();
		return isEditable();
	}

	public void setStringValue(String value) {
		stringValue = value;
		refresh();
	}

	/**
	 * Matches the whole of value, trying the other ways of matching while text is left over.
	 */
	public boolean setStringAndCheck(String value) {
		setStringValue(value);
		if (!isValid())
			return false;
		while (!suffix.equals("")) {
			if (!isEditable())
				return false;
		}
		return true;
	}

	public String getId() {
		return name;
	}

	public String getQualifier() {
		return qualifier;
	}

	public String getSuffix() {
		return suffix;
	}

	public boolean isVisible() {
		return trace;
	}

	public ConfigNode child(int index) {
		return (ConfigNode) children.get(index);
	}

	/** The matched node of that name nearest to this one (breadth first), or null. */
	public ConfigNode findChild(String childName) {
		Vector level = children;
		while (level != null && level.size() > 0) {
			Vector next = new Vector();
			for (int i = 0; i < level.size(); i++) {
				ConfigNode node = (ConfigNode) level.get(i);
				if (childName.equals(node.name))
					return node;
				if (node.children != null)
					next.addAll(node.children);
			}
			level = next;
		}
		return null;
	}

	public boolean hasChildNamed(String childName) {
		return findChild(childName) != null;
	}

	/** The first matched node of that name below this one, in the order of the text, or null. */
	public ConfigNode findDescendant(String descendantName) {
		if (children == null)
			return null;
		for (int i = 0; i < children.size(); i++) {
			ConfigNode node = (ConfigNode) children.get(i);
			if (descendantName.equals(node.name))
				return node;
			ConfigNode found = node.findDescendant(descendantName);
			if (found != null)
				return found;
		}
		return null;
	}

	public boolean containsNamed(String descendantName) {
		return findDescendant(descendantName) != null;
	}

	/** Every matched node of that name below this one, in the order of the text. */
	public Vector findAllChildren(String childName) {
		Vector found = new Vector();
		collect(childName, found);
		return found;
	}

	private void collect(String childName, Vector found) {
		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++) {
			ConfigNode node = (ConfigNode) children.get(i);
			if (childName.equals(node.name))
				found.add(node);
			else
				node.collect(childName, found);
		}
	}

	public String toString() {
		return name;
	}
}
