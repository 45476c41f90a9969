package norrirex.shoppinglist;

import java.util.Locale;

/**
 * The unit of an amount as written: a plain unit (Unit), one with a word before it
 * (DecoratedUnit), or a unit with its own amounts such as "(14 oz) can" (ExtUnit). Index 1 and 2
 * stand for the first (US) and second (metric) unit systems, into which a unit can be converted.
 */
public abstract class AbstractUnit {

	Locale locale;

	public AbstractUnit(Locale locale) {
		this.locale = locale;
	}

	/** The unit that a "unit" or "generalUnit" node of the grammar matched. */
	public static AbstractUnit create(Locale locale, ConfigNode node) {
		if (node.containsNamed("extUnit"))
			return new ExtUnit(locale, node);
		if (node.containsNamed("unitDecoration"))
			return new DecoratedUnit(locale, node);
		return new Unit(locale, node);
	}

	public abstract String getName();

	public abstract String getLocalizedName(Locale laLocale);

	/** The unit as written. */
	public abstract String getPlainName();

	public abstract String getPluralName();

	/** One of this unit in the base unit of its kind (ml or g), 0 when it has none. */
	public abstract float getBaseValue();

	/** True when the unit converts into the unit system of that index. */
	public abstract boolean isValidIndex(int index);

	/** The name of the unit it converts into in that system. */
	public abstract String formatIndexed(int index);

	/** How many of formatIndexed(index) one of this unit makes. */
	public abstract double getFactor(int index);
}
