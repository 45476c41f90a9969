/*
 * Matches one character at the start of the string it is given against its ranges: the qualifier
 * is that character and the suffix is the rest. It gives at most one match after each refresh.
 */
package norrirex.shoppinglist;

import java.util.Vector;

/**
 * Grammar element matching one character that lies in one of its ranges (or, when negated, in
 * none of them). It matches at most one way.
 */
public class CharMatcher extends ConfigNode {

	Vector ranges = new Vector();
	boolean negated = false;
	boolean tried = false;

	public CharMatcher(String name, char low, char high) {
		this.name = name;
		addRange(low, high);
	}

	private CharMatcher(String name, Vector ranges, boolean negated) {
		this.name = name;
		this.ranges = ranges;
		this.negated = negated;
	}

	public void addRange(char low, char high) {
		ranges.add(new CharRange(this, low, high));
	}

	/**
	 * With a single range a to z, 'q' gives true and '5' gives false; negation swaps both answers.
	 */
	public boolean matches(char c) {
		for (int i = 0; i < ranges.size(); i++) {
			if (((CharRange) ranges.get(i)).contains(c))
				return !negated;
		}
		return negated;
	}

	/**
	 * The clone shares this matcher's ranges vector, so a range added later reaches both.
	 */
	public Object clone() {
		return new CharMatcher(name, ranges, negated);
	}

	public void refresh() {
		tried = false;
		qualifier = null;
		suffix = null;
	}

	public boolean isEditable() {
		// The tried flag means that a second call after a match, or any call after a failure,
		// clears the qualifier and suffix and returns false.
		if (!tried) {
			tried = true;
			if (stringValue.length() > 0 && matches(stringValue.charAt(0))) {
				qualifier = stringValue.substring(0, 1);
				suffix = stringValue.substring(1);
				if (isVisible())
					System.out.println("Char " + this + " matched " + qualifier);
				return true;
			}
		}
		qualifier = null;
		suffix = null;
		return false;
	}
}
