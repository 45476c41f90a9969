package norrirex.shoppinglist;

/** A grammar of the lines of nutrition scripts (NutritionScript). */
public interface FormatParser {

	/** The rule of that name, ready to parse text into a tree of named nodes. */
	XmlNode getRule(String name);
}
