/*
 * Turns template text into grammar nodes by recursive descent, with pos as the cursor that every
 * parse method moves past what it reads. parseSequence reads elements until a bar or closing
 * parenthesis. parseElement reads one atom and its repeat suffix, and parseGroup gathers sequences
 * into alternatives. parseText and parseClass build character matchers. parseTemplate compiles a
 * named template once, caches it in the registry's compiled table and hands each caller clones;
 * splitAlternatives only cuts template text at its top-level bars, building no nodes.
 */
package norrirex.shoppinglist;

import java.text.ParseException;
import java.util.Vector;

/**
 * Compiles the templates of a PatternRegistry into grammar nodes. A template is a sequence of
 * elements, spaces between them being ignored:
 * <ul>
 * <li><code>name</code> the pattern of that name</li>
 * <li><code>'text'</code> the text, letters in either case (\ quotes the next character), and
 * <code>"text"</code> the text in that case</li>
 * <li><code>[a-z0-9]</code> one character of the class, <code>[^...]</code> one not in it, and
 * <code>.</code> any character</li>
 * <li><code>( a b | c )</code> a group of alternatives</li>
 * </ul>
 * An element may be followed by <code>?</code>, <code>*</code>, <code>+</code>,
 * <code>{m}</code>, <code>{m,}</code> or <code>{m,n}</code> to repeat it; repeats match as many
 * times as they can first, or as few when one more <code>?</code> follows.
 */
public class TemplateCompiler {

	private final PatternRegistry source;
	private final String text;
	/**
	 * Index of the next unread character of text; parseTemplate rejects the template if pos stops
	 * short of the end.
	 */
	private int pos = 0;

	private TemplateCompiler(PatternRegistry source, String text) {
		this.source = source;
		this.text = text;
	}

	/** The subrules of the template named sourceName, new nodes for each call. */
	public static Vector parseTemplate(PatternRegistry source, String sourceName) throws ParseException {
		// The cached vector holds the prototypes themselves, so they are cloned below and never
		// handed out directly.
		Vector prototypes = (Vector) source.compiled.get(sourceName);
		if (prototypes == null) {
			TemplateCompiler compiler = new TemplateCompiler(source, source.getTemplate(sourceName));
			prototypes = compiler.parseSequence();
			// parseSequence also stops at a top-level | or ), so "a | b" leaves pos at the bar and
			// ends here with "unexpected |".
			if (compiler.pos < compiler.text.length())
				throw compiler.error("unexpected " + compiler.text.charAt(compiler.pos));
			if (prototypes.size() == 0)
				throw compiler.error("empty pattern " + sourceName);
			source.compiled.put(sourceName, prototypes);
		}
		Vector rules = new Vector();
		for (int i = 0; i < prototypes.size(); i++)
			rules.add(((ConfigNode) prototypes.get(i)).clone());
		return rules;
	}

	/** The template's alternatives at the top level, outside groups, classes and texts. */
	static Vector splitAlternatives(String template) throws ParseException {
		Vector alternatives = new Vector();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < template.length(); i++) {
			char c = template.charAt(i);
			// Skipping the escaped character keeps an escaped bar, quote or parenthesis from
			// counting.
			if (c == '\\') {
				i++;
			} else if (c == '\'' || c == '"') {
				// Quoted texts and classes are jumped over whole, so "x | 'a|b'" splits into "x"
				// and "'a|b'" only.
				i = closing(template, i, c);
			} else if (c == '[') {
				i = closing(template, i, ']');
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == '|' && depth == 0) {
				alternatives.add(template.substring(start, i).trim());
				start = i + 1;
			}
		}
		alternatives.add(template.substring(start).trim());
		return alternatives;
	}

	/**
	 * Returns the index of the first unescaped close after open, or throws with open as the error
	 * offset.
	 */
	private static int closing(String template, int open, char close) throws ParseException {
		for (int i = open + 1; i < template.length(); i++) {
			char c = template.charAt(i);
			if (c == '\\')
				i++;
			else if (c == close)
				return i;
		}
		throw new ParseException("Missing " + close + " in " + template, open);
	}

	private ParseException error(String message) {
		return new ParseException("Grammar: " + message + " at " + pos + " in " + text, pos);
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private Vector parseSequence() throws ParseException {
		Vector sequence = new Vector();
		skipSpaces();
		while (pos < text.length() && text.charAt(pos) != '|' && text.charAt(pos) != ')') {
			sequence.add(parseElement());
			skipSpaces();
		}
		return sequence;
	}

	private ConfigNode parseElement() throws ParseException {
		char c = text.charAt(pos);
		String reference = null;
		ConfigNode atom;
		if (c == '(') {
			pos++;
			atom = parseGroup();
		} else if (c == '\'' || c == '"') {
			atom = parseText(c);
		} else if (c == '[') {
			atom = parseClass();
		} else if (c == '.') {
			pos++;
			// The range 0 to 0xFFFF covers every char value.
			atom = new CharMatcher("", (char) 0, (char) 0xFFFF);
		} else if (Character.isLetter(c) || c == '_') {
			int start = pos;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
				pos++;
			reference = text.substring(start, pos);
			atom = null;
		} else {
			throw error("unexpected " + c);
		}
		int min = 1;
		int max = 1;
		if (pos < text.length()) {
			c = text.charAt(pos);
			if (c == '?') {
				min = 0;
				pos++;
			} else if (c == '*') {
				min = 0;
				max = Integer.MAX_VALUE;
				pos++;
			} else if (c == '+') {
				max = Integer.MAX_VALUE;
				pos++;
			} else if (c == '{') {
				int close = text.indexOf('}', pos);
				if (close < 0)
					throw error("missing }");
				String range = text.substring(pos + 1, close);
				int comma = range.indexOf(',');
				try {
					if (comma < 0) {
						// "{3}" gives 3 to 3, "{2,}" gives 2 to Integer.MAX_VALUE and "{2,5}"
						// gives 2 to 5; anything non-numeric is a bad repeat.
						min = max = Integer.parseInt(range.trim());
					} else {
						min = Integer.parseInt(range.substring(0, comma).trim());
						String upper = range.substring(comma + 1).trim();
						max = upper.equals("") ? Integer.MAX_VALUE : Integer.parseInt(upper);
					}
				} catch (NumberFormatException e) {
					throw error("bad repeat {" + range + "}");
				}
				pos = close + 1;
			}
		}
		// An element without a repeat suffix is the registry's node for the name, or the atom
		// itself.
		if (min == 1 && max == 1)
			return reference != null ? source.getConfigNode(reference) : atom;
		// Mode 1 comes from a second ?, as in "a*?", and makes the repeat match as few times as it
		// can.
		int mode = 0;
		if (pos < text.length() && text.charAt(pos) == '?') {
			mode = 1;
			pos++;
		}
		if (reference != null) {
			source.getTemplate(reference);
			// A repeated reference keeps the name and the registry, not a node.
			return new CountedMatcher(reference, source, min, max, mode);
		}
		return new CountedMatcher(atom, min, max, mode);
	}

	private ConfigNode parseGroup() throws ParseException {
		Vector alternatives = new Vector();
		while (true) {
			// Each alternative becomes an unnamed MatchRule of its sequence; the check below
			// consumes the | or ) that ended it.
			alternatives.add(new MatchRule("", parseSequence()));
			if (pos >= text.length())
				throw error("missing )");
			if (text.charAt(pos++) == ')')
				break;
		}
		// A group with one alternative, such as "(a b)", is that sequence alone, with no
		// collection around it.
		if (alternatives.size() == 1)
			return (ConfigNode) alternatives.get(0);
		MatchAllCollection group = new MatchAllCollection("");
		for (int i = 0; i < alternatives.size(); i++)
			group.addChild((ConfigNode) alternatives.get(i));
		return group;
	}

	private ConfigNode parseText(char quote) throws ParseException {
		int close = closing(text, pos, quote);
		Vector letters = new Vector();
		for (int i = pos + 1; i < close; i++) {
			char c = text.charAt(i);
			if (c == '\\')
				c = text.charAt(++i);
			CharMatcher letter = new CharMatcher("", c, c);
			// In single quotes the other case is added, so 'ab' also matches "AB"; a digit has no
			// other case and keeps one range.
			char other = Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c);
			if (quote == '\'' && other != c)
				letter.addRange(other, other);
			letters.add(letter);
		}
		pos = close + 1;
		if (letters.size() == 0)
			throw error("empty text");
		if (letters.size() == 1)
			return (ConfigNode) letters.get(0);
		return new MatchRule("", letters);
	}

	private ConfigNode parseClass() throws ParseException {
		int close = closing(text, pos, ']');
		int i = pos + 1;
		boolean negated = false;
		if (i < close && text.charAt(i) == '^') {
			negated = true;
			i++;
		}
		CharMatcher matcher = null;
		while (i < close) {
			char low = text.charAt(i);
			if (low == '\\')
				low = escaped(text.charAt(++i));
			char high = low;
			// A range needs a character between the '-' and ']', so "[a-]" holds 'a' and '-' as
			// two single characters.
			if (i + 2 < close && text.charAt(i + 1) == '-') {
				i += 2;
				high = text.charAt(i);
				if (high == '\\')
					high = escaped(text.charAt(++i));
			}
			i++;
			if (matcher == null)
				matcher = new CharMatcher("", low, high);
			else
				matcher.addRange(low, high);
		}
		pos = close + 1;
		if (matcher == null)
			throw error("empty class");
		matcher.negated = negated;
		return matcher;
	}

	/**
	 * \t is a tab and \s a space; any other escaped character stands for itself.
	 */
	private static char escaped(char c) {
		if (c == 't')
			return '\t';
		if (c == 's')
			return ' ';
		return c;
	}
}
