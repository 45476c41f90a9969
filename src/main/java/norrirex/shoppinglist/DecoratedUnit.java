package norrirex.shoppinglist;

import java.util.Locale;

/**
 * A unit with a word before it, as in "heaping tablespoons": it converts as the unit does, and
 * the word stays in front of the unit's name.
 */
public class DecoratedUnit extends AbstractUnit {

	Unit unit;
	String decoration;

	/** Reads a node holding a "unitDecoration" and a "baseUnit". */
	public DecoratedUnit(Locale locale, ConfigNode node) {
		super(locale);
		decoration = node.findDescendant("unitDecoration").getQualifier().trim();
		unit = new Unit(locale, node.findDescendant("baseUnit"));
	}

	public String decorateUnit(String text) {
		return decoration + " " + text;
	}

	/** The unit without the word, as it converts. */
	public String getName() {
		return unit.getName();
	}

	public String getLocalizedName(Locale laLocale) {
		return decorateUnit(unit.getLocalizedName(laLocale));
	}

	public String getPlainName() {
		return decorateUnit(unit.getPlainName());
	}

	public String getPluralName() {
		return decorateUnit(unit.getPluralName());
	}

	public float getBaseValue() {
		return unit.getBaseValue();
	}

	public boolean isValidIndex(int index) {
		return unit.isValidIndex(index);
	}

	public String formatIndexed(int index) {
		return decorateUnit(unit.formatIndexed(index));
	}

	public double getFactor(int index) {
		return unit.getFactor(index);
	}
}
