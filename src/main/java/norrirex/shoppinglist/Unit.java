package norrirex.shoppinglist;

import java.util.Locale;

/**
 * A unit word as written, such as "cups" or "g", looked up in the units of the locale
 * (Inflector). Words that are no known unit ("muffins") are kept as they are and do not convert.
 */
public class Unit extends AbstractUnit {

	String name;

	public Unit(Locale locale, ConfigNode node) {
		super(locale);
		name = node.getQualifier().trim();
	}

	public String getName() {
		return getPlainName();
	}

	public String getLocalizedName(Locale laLocale) {
		return Pluralizer.translate(name, locale, laLocale);
	}

	public String getPlainName() {
		return name;
	}

	public String getPluralName() {
		return Inflector.getPluralName(locale, name);
	}

	public float getBaseValue() {
		return Inflector.getConversionFactor(locale, name);
	}

	/**
	 * True for a volume or weight unit of another system than the index's; a unit of that system
	 * already stays as it is.
	 */
	public boolean isValidIndex(int index) {
		String target = Inflector.getSystemUnit(locale, name, index);
		return target != null && !Inflector.isSystemUnit(locale, name, index);
	}

	public String formatIndexed(int index) {
		return Inflector.getSystemUnit(locale, name, index);
	}

	public double getFactor(int index) {
		return Inflector.conversionFactor(locale, formatIndexed(index), name);
	}
}
