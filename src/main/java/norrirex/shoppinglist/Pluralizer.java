package norrirex.shoppinglist;

import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Puts unit names from one language into another: a unit of the first language becomes the unit
 * of the same kind and size in the second ("cup" and "tasse"), singular or plural as written.
 */
public class Pluralizer {

	/**
	 * The text with each unit word replaced; other words, and texts in one language, stay as
	 * they are.
	 */
	public static String translate(String text, Locale from, Locale to) {
		if (text == null || from.getLanguage().equals(to.getLanguage()))
			return text;
		String whole = translateWord(text.trim(), from, to);
		if (whole != null)
			return whole;
		StringBuffer result = new StringBuffer();
		StringTokenizer words = new StringTokenizer(text, " ,;()", true);
		while (words.hasMoreTokens()) {
			String word = words.nextToken();
			String translated = translateWord(word, from, to);
			result.append(translated != null ? translated : word);
		}
		return result.toString();
	}

	private static String translateWord(String word, Locale from, Locale to) {
		Inflector.UnitEntry entry = Inflector.find(from, word);
		if (entry == null)
			return null;
		Vector table = Inflector.getUnits(to);
		for (int i = 0; i < table.size(); i++) {
			Inflector.UnitEntry other = (Inflector.UnitEntry) table.get(i);
			if (other.kind.equals(entry.kind) && other.factor == entry.factor && other.factor != 0)
				return word.equals(entry.plural) && !entry.plural.equals(entry.name) ? other.plural : other.name;
		}
		return null;
	}
}
