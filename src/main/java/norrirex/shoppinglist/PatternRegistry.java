package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The named patterns of the text grammar of one language, read from lines such as
 * <pre>
 * q = [0-9]+
 * fraction = q '/' q | f
 * </pre>
 * A pattern with several alternatives gives a MatchAllCollection that tries them in order; any
 * other gives a MatchRule. TemplateCompiler describes the template syntax.
 */
public class PatternRegistry {

	Hashtable templates = new Hashtable();
	Hashtable alternativeCounts = new Hashtable();
	/** Compiled subrules of each template, cloned for each use (see TemplateCompiler). */
	Hashtable compiled = new Hashtable();

	/**
	 * Reads "name = template" lines; blank lines and lines starting with # are skipped. A name
	 * read again replaces the earlier pattern.
	 */
	public void load(Reader in) throws IOException, ParseException {
		BufferedReader reader = new BufferedReader(in);
		String line;
		int lineNumber = 0;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			String text = line.trim();
			if (text.equals("") || text.startsWith("#"))
				continue;
			int equals = text.indexOf('=');
			if (equals <= 0)
				throw new ParseException("Grammar line " + lineNumber + " has no name: " + text, 0);
			addPattern(text.substring(0, equals).trim(), text.substring(equals + 1).trim());
		}
		compiled.clear();
	}

	public void addPattern(String name, String template) throws ParseException {
		Vector alternatives = TemplateCompiler.splitAlternatives(template);
		templates.put(name, template);
		alternativeCounts.put(name, Integer.valueOf(alternatives.size()));
		for (int i = 0; i < alternatives.size(); i++)
			templates.put(name + "#" + i, alternatives.get(i));
	}

	public boolean hasPattern(String name) {
		return templates.containsKey(name);
	}

	public String getTemplate(String name) throws ParseException {
		String template = (String) templates.get(name);
		if (template == null)
			throw new ParseException("No grammar pattern named " + name, 0);
		return template;
	}

	/** A new node that matches the pattern of that name. */
	public ConfigNode getConfigNode(String name) throws ParseException {
		getTemplate(name);
		int count = ((Integer) alternativeCounts.get(name)).intValue();
		if (count == 1)
			return new MatchRule(name, this, name);
		MatchAllCollection collection = new MatchAllCollection(name);
		for (int i = 0; i < count; i++)
			collection.addChild(new MatchRule(name + "#" + i, this, name + "#" + i));
		return collection;
	}
}
