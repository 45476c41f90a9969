package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A node of the tree that a rule of a FormatParser makes of a line of a nutrition script, like an
 * XML element: its name (the rule), the text it matched and its children. A rule's node has one
 * child, the alternative of the rule that matched; the children of an alternative are the nodes
 * of the rules it is made of. A node got from FormatParser.getRule parses lines with that rule and
 * then holds the tree of the last line.
 */
public class XmlNode {

	String name;
	String text = "";
	Vector children = new Vector();
	/** Where the matched text ends in the parsed line. */
	int end;
	private XmlParserFactory grammar;

	XmlNode(String name) {
		this.name = name;
	}

	XmlNode(XmlParserFactory grammar, String name) {
		this.grammar = grammar;
		this.name = name;
	}

	/** Parses the whole line with this node's rule; false when it does not match. */
	public boolean parse(String line) {
		XmlNode tree = grammar.match(name, line, 0);
		if (tree == null || tree.end != line.length()) {
			children = new Vector();
			text = "";
			return false;
		}
		children = tree.children;
		text = tree.text;
		return true;
	}

	public String getText() {
		return text;
	}

	public XmlNode childAt(int index) {
		return (XmlNode) children.get(index);
	}

	/** The first child of that name, or null. */
	public XmlNode child(String childName) {
		Enumeration en = children.elements();
		while (en.hasMoreElements()) {
			XmlNode node = (XmlNode) en.nextElement();
			if (node.name.equals(childName)) {
				return node;
			}
		}
		return null;
	}

	public boolean hasChild(String childName) {
		return child(childName) != null;
	}

	/** The first node of that name below this one, depth first, or null. */
	public XmlNode find(String nodeName) {
		Enumeration en = children.elements();
		while (en.hasMoreElements()) {
			XmlNode node = (XmlNode) en.nextElement();
			if (node.name.equals(nodeName)) {
				return node;
			}
			XmlNode found = node.find(nodeName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** All nodes of that name below this one, in the order of the text. */
	public Vector findAll(String nodeName) {
		Vector result = new Vector();
		Enumeration en = children.elements();
		while (en.hasMoreElements()) {
			XmlNode node = (XmlNode) en.nextElement();
			if (node.name.equals(nodeName)) {
				result.add(node);
			}
			result.addAll(node.findAll(nodeName));
		}
		return result;
	}
}
