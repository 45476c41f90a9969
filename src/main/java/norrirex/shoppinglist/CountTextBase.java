package norrirex.shoppinglist;

/**
 * A field of a nutrition script (NutritionScript): a name that the script writes as {NAME} or uses
 * in its equations, whose text is worked out from the table being formatted when it is read.
 */
public abstract class CountTextBase {

	protected final NutritionScript script;

	public CountTextBase(NutritionScript script) {
		this.script = script;
	}

	/** The text of the field; equations read it as a number. */
	public abstract String getText();
}
