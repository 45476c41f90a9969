package norrirex.shoppinglist;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The grammar of the lines of nutrition scripts. A line is a command or a line of text to write:
 *
 * <pre>
 * #FORMAT_NAME Label           name of the format (first line)
 * #DESCRIPTION Text            description of the format (second line)
 * #VAR NAME = equation         defines the field NAME
 * #NEWLINE  #TAB               writes a line break, a tab
 * #REPEAT SELECTED [from to]   lines up to #END_REPEAT, once for each displayed nutrient
 * #REPEAT ALL [from to]        ... once for every nutrient (0 to 53 when no range is given)
 * #IF equation                 lines up to #ELSE or #ENDIF when the equation is not 0,
 *                              then those up to #ENDIF otherwise
 * Energy: {ENERGY} [2 * FAT]   text, with {FIELD} for the text of a field and [equation] for a
 *                              value; \x writes x as it is (for \{, \[ and \\)
 * </pre>
 *
 * An equation is a number, a field name, (equation), or one of those, an operator
 * (+ - * / == != &lt; &gt; &lt;= &gt;= &amp;&amp; ||) and an equation: there is no precedence,
 * a - b - c is a - (b - c).
 *
 * Each rule is a list of alternatives, tried in order; an alternative is a list of items: a rule
 * name, a rule name and * (as many times as it matches), or ' and a regular expression for text
 * that gives no node.
 */
public class XmlParserFactory implements FormatParser {

	private final Hashtable rules = new Hashtable();
	private final Hashtable patterns = new Hashtable();

	public XmlParserFactory() {
		rule("line", new String[][] { { "command" }, { "write" } });
		rule("write", new String[][] { { "'(?!#)", "writeel*" } });
		rule("writeel", new String[][] { { "writechar" }, { "writevar" }, { "writeeq" }, { "writetext" } });
		rule("writechar", new String[][] { { "'\\\\", "escapedchar" } });
		rule("escapedchar", new String[][] { { "'." } });
		rule("writevar", new String[][] { { "'\\{ *", "var", "' *\\}" } });
		rule("var", new String[][] { { "'[A-Za-z_][A-Za-z0-9_]*" } });
		rule("writeeq", new String[][] { { "'\\[", "equation", "'\\]" } });
		rule("writetext", new String[][] { { "'[^\\\\{\\[]+" } });
		rule("equation", new String[][] { { "' *", "opeq", "' *" }, { "' *", "pareq", "' *" },
				{ "' *", "consteq", "' *" }, { "' *", "vareq", "' *" } });
		rule("opeq", new String[][] { { "pareq", "' *", "operator", "equation" },
				{ "consteq", "' *", "operator", "equation" }, { "vareq", "' *", "operator", "equation" } });
		rule("pareq", new String[][] { { "'\\(", "equation", "'\\)" } });
		rule("consteq", new String[][] { { "'-?[0-9]+(\\.[0-9]+)?" } });
		rule("vareq", new String[][] { { "'[A-Za-z_][A-Za-z0-9_]*" } });
		rule("operator", new String[][] { { "'==|!=|<=|>=|&&|\\|\\||[-+*/<>]" } });
		rule("command", new String[][] { { "'#", "com", "' *" } });
		rule("com", new String[][] { { "varcom" }, { "newlinecom" }, { "tabcom" }, { "repeatcom" },
				{ "ifcom" }, { "descriptioncom" }, { "formatnamecom" } });
		rule("varcom", new String[][] { { "'VAR +", "varname", "' *=", "equation" } });
		rule("varname", new String[][] { { "'[A-Za-z_][A-Za-z0-9_]*" } });
		rule("newlinecom", new String[][] { { "'NEWLINE" } });
		rule("tabcom", new String[][] { { "'TAB" } });
		rule("repeatcom", new String[][] { { "'REPEAT +", "repeatarg" } });
		rule("repeatarg", new String[][] { { "selectedrepeatarg", "' +", "int", "' +", "int" },
				{ "selectedrepeatarg" }, { "allrepeatarg", "' +", "int", "' +", "int" }, { "allrepeatarg" } });
		rule("selectedrepeatarg", new String[][] { { "'SELECTED" } });
		rule("allrepeatarg", new String[][] { { "'ALL" } });
		rule("int", new String[][] { { "'[0-9]+" } });
		rule("ifcom", new String[][] { { "'IF +", "equation" } });
		rule("descriptioncom", new String[][] { { "'DESCRIPTION +", "description" } });
		rule("formatnamecom", new String[][] { { "'FORMAT_NAME +", "description" } });
		rule("description", new String[][] { { "'.*" } });
	}

	private void rule(String name, String[][] alternatives) {
		rules.put(name, alternatives);
	}

	public XmlNode getRule(String name) {
		return new XmlNode(this, name);
	}

	/** The node of the rule matching text from position start on, or null. */
	XmlNode match(String name, String text, int start) {
		String[][] alternatives = (String[][]) rules.get(name);
		for (int i = 0; i < alternatives.length; i++) {
			XmlNode alternative = new XmlNode("");
			int position = start;
			boolean matched = true;
			for (int j = 0; j < alternatives[i].length && matched; j++) {
				String item = alternatives[i][j];
				if (item.startsWith("'")) {
					Matcher m = pattern(item.substring(1)).matcher(text);
					m.region(position, text.length());
					if (m.lookingAt()) {
						position = m.end();
					} else {
						matched = false;
					}
				} else if (item.endsWith("*")) {
					XmlNode node = match(item.substring(0, item.length() - 1), text, position);
					while (node != null && node.end > position) {
						alternative.children.add(node);
						position = node.end;
						node = match(item.substring(0, item.length() - 1), text, position);
					}
				} else {
					XmlNode node = match(item, text, position);
					if (node != null) {
						alternative.children.add(node);
						position = node.end;
					} else {
						matched = false;
					}
				}
			}
			if (matched) {
				alternative.text = text.substring(start, position);
				alternative.end = position;
				XmlNode node = new XmlNode(name);
				node.children.add(alternative);
				node.text = alternative.text;
				node.end = position;
				return node;
			}
		}
		return null;
	}

	private Pattern pattern(String regex) {
		Pattern p = (Pattern) patterns.get(regex);
		if (p == null) {
			p = Pattern.compile(regex);
			patterns.put(regex, p);
		}
		return p;
	}
}
