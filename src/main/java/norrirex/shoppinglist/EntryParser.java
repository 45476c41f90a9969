package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Reads typed text (recipe lines, quantities, durations) with the text grammar of a language.
 * The grammar of each language is the bundled Grammar/grammar_en.txt, overridden by
 * Grammar/grammar_&lt;language&gt;.txt where there is one, so a language file only needs the
 * patterns whose words differ. An ingredient line ("ingredientLine": a quantity, a unit and a
 * name) becomes an ingredient of the recipe; any other line stays a text line.
 */
public class EntryParser {

	static final String GRAMMAR_FOLDER = "/Grammar/";
	static final String BASE_LANGUAGE = "en";

	private static Hashtable parsers = new Hashtable();

	private final Locale locale;
	private final PatternRegistry registry;
	private Vector result = new Vector();

	private EntryParser(Locale locale, PatternRegistry registry) {
		this.locale = locale;
		this.registry = registry;
	}

	/** The parser of the locale's language, read on first use. */
	public static synchronized EntryParser forLocale(Locale locale) {
		String language = locale.getLanguage();
		EntryParser parser = (EntryParser) parsers.get(language);
		if (parser == null) {
			PatternRegistry registry = new PatternRegistry();
			try {
				loadResource(registry, BASE_LANGUAGE);
				if (!language.equals(BASE_LANGUAGE))
					loadResource(registry, language);
				registry.addPattern("baseUnit", unitTemplate(locale));
			} catch (Exception e) {
				e.printStackTrace();
			}
			parser = new EntryParser(new Locale(language), registry);
			parsers.put(language, parser);
		}
		return parser;
	}

	/** Forgets the parsers read: each is read again from its grammar on its next use. */
	static synchronized void clearParsers() {
		parsers.clear();
	}

	private static void loadResource(PatternRegistry registry, String language) throws IOException, ParseException {
		InputStream in = EntryParser.class.getResourceAsStream(GRAMMAR_FOLDER + "grammar_" + language + ".txt");
		if (in == null)
			return;
		try {
			registry.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	/**
	 * The "baseUnit" pattern: every way to write a unit of the language (Inflector), longest
	 * first; one-letter units in their own case, since "T" and "t" differ.
	 */
	private static String unitTemplate(Locale locale) {
		StringBuffer template = new StringBuffer();
		Vector forms = Inflector.getAllForms(locale);
		for (int i = 0; i < forms.size(); i++) {
			String form = (String) forms.get(i);
			char quote = form.length() == 1 ? '"' : '\'';
			if (i > 0)
				template.append(" | ");
			template.append(quote);
			for (int j = 0; j < form.length(); j++) {
				char c = form.charAt(j);
				if (c == '\\' || c == '\'' || c == '"')
					template.append('\\');
				template.append(c);
			}
			template.append(quote);
		}
		return template.toString();
	}

	public static PatternRegistry getPatternRegistry(Locale locale) {
		return forLocale(locale).registry;
	}

	/**
	 * Reads the grammar of the default locale, then the patterns of the given grammar file over
	 * it, when the file is there.
	 */
	public static void parse(File grammarFile) throws IOException, ParseException {
		EntryParser parser = forLocale(ShoppingList.getDefaultLocale());
		if (grammarFile != null && grammarFile.isFile()) {
			InputStream in = new FileInputStream(grammarFile);
			try {
				parser.registry.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Tabs and no-break spaces become spaces and the fraction slash a plain slash.
	 */
	public static String normalize(String line) {
		return line.replace('\t', ' ').replace('\u00A0', ' ').replace('\u2044', '/');
	}

	/** A new node for the grammar pattern of that name. */
	public ConfigNode getEntry(String name) throws ParseException {
		return registry.getConfigNode(name);
	}

	/**
	 * The recipe item for one line: an ingredient (Recipe2) when the line reads as a quantity,
	 * an optional unit and a name, linked to the item of that name, otherwise a text line.
	 */
	Object parseItem(Recipe recipe, String line) throws ParseException {
		String text = normalize(line).trim();
		ConfigNode node = getEntry("ingredientLine");
		if (text.equals("") || !node.setStringAndCheck(text))
			return new StringBuffer(line);
		Amount2 quantity = Amount2.parseQuantity(locale, node.findDescendant("quantity"));
		String unit = "";
		ConfigNode unitNode = node.findDescendant("unit");
		if (unitNode != null)
			unit = AbstractUnit.create(locale, unitNode).getPlainName();
		String name = node.findDescendant("ingredientName").getQualifier().trim();
		String comment = "";
		ConfigNode commentNode = node.findDescendant("ingredientComment");
		if (commentNode != null)
			comment = commentNode.getQualifier().trim();
		Recipe2 ingredient = new Recipe2(recipe, -1, quantity.getValue(), quantity.getText(), unit, true, name, comment, "",
				0f, false, false);
		// the line names the item of the list that has its name (its price, weights and nutrition)
		ingredient.upgrade();
		return ingredient;
	}

	/** Adds the line to the end of the recipe, as an ingredient or as text. */
	public void parseLine(Recipe recipe, String line) throws ParseException {
		recipe.insertItem(recipe.getItemCount(), parseItem(recipe, line));
	}

	public void addLineAsText(Recipe recipe, String line) {
		recipe.addTextItem().append(line);
	}

	/**
	 * Reads every line of text into the result (see getResult); a line that fails to parse
	 * stays text.
	 */
	public void parse(Recipe recipe, String text) {
		result = new Vector();
		BufferedReader in = new BufferedReader(new StringReader(text));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				try {
					result.add(parseItem(recipe, line));
				} catch (ParseException e) {
					e.printStackTrace();
					result.add(new StringBuffer(line));
				}
			}
		} catch (IOException e) {
			// a string reader does not fail
		}
	}

	/** The items that the last parse read. */
	public Vector getResult() {
		return result;
	}

	/** Puts the items into the recipe, in place of its items when replace is true. */
	public void apply(Recipe recipe, Vector items, boolean replace) {
		if (replace)
			recipe.setItems(new Vector(items));
		else
			for (int i = 0; i < items.size(); i++)
				recipe.insertItem(recipe.getItemCount(), items.get(i));
	}

	/** Drops the blank text lines at the end of the recipe. */
	public void finish(Recipe recipe) {
		while (recipe.getItemCount() > 0) {
			Object last = recipe.getItem(recipe.getItemCount() - 1);
			if (!(last instanceof StringBuffer) || !last.toString().trim().equals(""))
				break;
			recipe.removeItem(last);
		}
		recipe.updateBaseFlag();
	}
}
