/*
 * Models a compound unit read from a config tree: one or two quantities with base units,
 * optionally described as an amount of a main unit, where two parts either add up, stand as
 * alternatives, or bound a range. The constructor is the only place the fields are set, and the
 * flags `additive` and `ranged` together with `upperQuantity` and `upperBaseUnit` decide which
 * text branch the name methods take. The name methods build the quantity text and wrap it through
 * `formatWithUnit`. `getBaseValue` turns the quantities into one amount using Inflector conversion
 * factors. `formatIndexed` re-expresses the parts in the unit system chosen by an index.
 */
package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

public class ExtUnit extends AbstractUnit {

	/**
	 * First (or lower) amount; always parsed, from the first quantity node.
	 */
	Amount2 quantity;
	/**
	 * Second amount, or null for a single quantity; all text methods test it first.
	 */
	Amount2 upperQuantity;
	Unit baseUnit;
	Unit upperBaseUnit;
	/**
	 * The unit the quantity is an amount of, or null; `formatWithUnit` places its name around the
	 * quantity text.
	 */
	Unit mainUnit;
	/**
	 * Text put between the two parts in the plain and localized names, already padded with spaces.
	 */
	String qualifier;
	/**
	 * Text put between the two parts in the plural name; set only when `extUnitSpec` has a second
	 * quantity.
	 */
	String separator;
	/**
	 * True when the two parts sum, with an add qualifier or with no qualifier; only then does
	 * `getBaseValue` add them.
	 */
	boolean additive = false;
	/**
	 * True when the second quantity is the upper end of a range.
	 */
	boolean ranged = false;

	public ExtUnit(Locale laLocale, ConfigNode node) {

		super(laLocale);
		// Everything is read from the first child of the node.
		ConfigNode Main = node.child(0);

		// Two layouts are accepted: an `extUnitSpec` element holding the quantities and base
		// units, or those nodes directly under the first child.
		if (Main.containsNamed("extUnitSpec")) {
			ConfigNode extUnit = Main.findDescendant("extUnitSpec");
			Vector quantities = extUnit.findAllChildren("quantity");
			Vector baseUnits = extUnit.findAllChildren("baseUnit");

			// Element 0 of each list is the first part; an empty list makes `Vector.get` throw.
			quantity = Amount2.parseQuantity(laLocale, (ConfigNode) quantities.get(0));
			baseUnit = new Unit(laLocale, (ConfigNode) baseUnits.get(0));

			upperQuantity = null;
			upperBaseUnit = null;
			ranged = false;

			// With a second quantity, the qualifier element present picks one of four
			// combinations; add, alternative and bare pairs also read a second base unit.
			if (quantities.size() > 1) {
				upperQuantity = Amount2.parseQuantity(laLocale, (ConfigNode) quantities
						.get(1));

				if (extUnit.containsNamed("unitAddQualifier")) {
					upperBaseUnit = new Unit(laLocale, (ConfigNode) baseUnits
							.get(1));
					qualifier = " "
							+ extUnit.findDescendant("unitAddQualifier")
									.getQualifier() + " ";
					separator = " plus ";
					additive = true;
				} else if (extUnit
						.containsNamed("unitAlternativeQualifier")) {
					upperBaseUnit = new Unit(laLocale, (ConfigNode) baseUnits
							.get(1));
					qualifier = " "
							+ extUnit
									.findDescendant(
											"unitAlternativeQualifier")
									.getQualifier() + " ";
					separator = " or ";
					additive = false;
				} else if (extUnit.containsNamed("extUnitRangeQualifier")) {
					qualifier = " "
							+ extUnit
									.findDescendant(
											"extUnitRangeQualifier")
									.getQualifier() + " ";
					separator = " to ";
					ranged = true;

					// A range may give each end its own unit or share `baseUnit`, written once
					// after the upper number.
					if (baseUnits.size() > 1) {

						upperBaseUnit = new Unit(laLocale, (ConfigNode) baseUnits
								.get(1));

					}

				} else {
					// With no qualifier the two parts are just placed side by side and summed.
					qualifier = " ";
					separator = " ";
					additive = true;
					upperBaseUnit = new Unit(laLocale, (ConfigNode) baseUnits
							.get(1));
				}
			}

			if (Main.containsNamed("mainUnit")) {
				ConfigNode mainUnitNode = Main.findDescendant("mainUnit");
				mainUnit = new Unit(laLocale, mainUnitNode
						.findDescendant("baseUnit"));
			} else
				mainUnit = null;

		} else {

			upperBaseUnit = null;
			upperQuantity = null;
			ranged = false;

			// Without `extUnitSpec` the parts are never additive, and a range always shares one
			// base unit.
			Vector quantities = Main.findAllChildren("quantity");
			quantity = Amount2.parseQuantity(laLocale, (ConfigNode) quantities.get(0));

			if (Main.containsNamed("extUnitRangeQualifier")) {
				upperQuantity = Amount2
						.parseQuantity(laLocale, (ConfigNode) quantities.get(1));
				qualifier = " "
						+ Main
								.findDescendant("extUnitRangeQualifier")
								.getQualifier() + " ";
				ranged = true;
			}
			Vector baseUnits = Main.findAllChildren("baseUnit");
			baseUnit = new Unit(laLocale, (ConfigNode) baseUnits.get(0));

			// In this layout a second base unit is the main unit, not an upper unit.
			if (baseUnits.size() > 1) {
				mainUnit = new Unit(laLocale, (ConfigNode) baseUnits.get(1));
			} else
				mainUnit = null;
		}
	}

	public String getName() {
		return getPlainName();
	}

	public String getLocalizedName(Locale laLocale) {
		if (mainUnit != null)
			return formatWithUnit(laLocale, Pluralizer.translate(mainUnit.getPlainName(),
					locale, laLocale), localizedQuantity(laLocale));
		else
			return formatWithUnit(laLocale, Pluralizer.translate("",
					locale, laLocale), localizedQuantity(laLocale));
	}

	/**
	 * Wraps the quantity text: with `isExtUnitParenthesis` set to "true`", unit "can" and total
	 * "400 g" give "(400 g) can"; otherwise "can", the `ofUnit` message and "400 g". A null or
	 * empty unit name drops the unit.
	 */
	public static String formatWithUnit(Locale laLocale, String unitName,
			String total) {
		if (unitName != null && !unitName.equals("")) {
			if ("true"
					.equals(Messages.getString(laLocale,
							"isExtUnitParenthesis"))) {
				return "(" + total + ") " + unitName;
			} else {
				return unitName + " "
						+ Messages.getString(laLocale, "ofUnit") + " "
						+ total;
			}

		} else { // no separating unit
			if ("true"
					.equals(Messages.getString(laLocale,
							"isExtUnitParenthesis"))) {
				return "(" + total + ")";
			} else {
				return Messages.getString(laLocale, "ofUnit") + " "
						+ total;
			}
		}
	}

	/**
	 * Same three shapes as `plainQuantity`, but each unit name goes through `Pluralizer.translate`
	 * from the unit's locale to `laLocale`.
	 */
	private String localizedQuantity(Locale laLocale) {
		if (upperQuantity == null)
			return quantity.getText() + " "
					+ Pluralizer.translate(baseUnit.getPlainName(),
							locale, laLocale);
		else if (ranged) {
			if (upperBaseUnit != null) {
				return quantity.getText() + " "
						+ Pluralizer.translate(baseUnit.getPlainName(),
								locale, laLocale) + qualifier
						+ upperQuantity.getText() + " "
						+ Pluralizer.translate(upperBaseUnit.getPlainName(),
								locale, laLocale);
			} else {
				// Shared-unit range: "1", qualifier, "2" and then the unit once.
				return quantity.getText() + qualifier
						+ upperQuantity.getText() + " "
						+ Pluralizer.translate(baseUnit.getPlainName(),
								locale, laLocale);
			}

		} else
			return quantity.getText() + " "
					+ Pluralizer.translate(baseUnit.getPlainName(),
							locale, laLocale)
					+ qualifier
					+ upperQuantity.getText() + " "
					+ Pluralizer.translate(upperBaseUnit.getPlainName(),
							locale, laLocale);

	}

	private String plainQuantity() {
		if (upperQuantity == null) {
			return quantity.getText() + " " + baseUnit.getPlainName();
		} else if (ranged) {
			if (upperBaseUnit != null) {
				return quantity.getText() + " " + baseUnit.getPlainName() + qualifier
						+ upperQuantity.getText() + " "
						+ upperBaseUnit.getPlainName();
			} else {
				return quantity.getText() + qualifier
						+ upperQuantity.getText() + " " + baseUnit.getPlainName();
			}
		} else {
			return quantity.getText() + " " + baseUnit.getPlainName()
					+ qualifier + upperQuantity.getText() + " "
					+ upperBaseUnit.getPlainName();
		}
	}

	public String getPlainName() {
		if (mainUnit != null)
			return formatWithUnit(locale, mainUnit.getPlainName(),
					plainQuantity());
		else
			return formatWithUnit(locale, "", plainQuantity());
	}

	/**
	 * Uses `separator` rather than `qualifier` between the parts, except for a shared-unit range,
	 * where `separator` is never set.
	 */
	private String pluralQuantity() {
		if (upperQuantity == null)
			return quantity.getText() + " " + baseUnit.getPluralName();
		else if (ranged) {
			if (upperBaseUnit != null) {
				return quantity.getText() + " " + baseUnit.getPluralName()
						+ separator + upperQuantity.getText() + " "
						+ upperBaseUnit.getPluralName();
			} else {
				return quantity.getText() + qualifier
						+ upperQuantity.getText() + " " + baseUnit.getPluralName();
			}

		} else
			return quantity.getText() + " " + baseUnit.getPluralName()
					+ separator + upperQuantity.getText() + " "
					+ upperBaseUnit.getPluralName();
	}

	public String getPluralName() {
		if (mainUnit != null)
			return formatWithUnit(locale, mainUnit.getPluralName(),
					pluralQuantity());
		else
			return formatWithUnit(locale, "", pluralQuantity());
	}

	/**
	 * Additive: each part times its unit's factor, so 1 at factor 240 plus 2 at factor 15 gives
	 * 270. If the upper factor is 0 this falls through to the first part alone. Ranged returns the
	 * upper end, and an alternative pair returns the first part only.
	 */
	public float getBaseValue() {
		if (upperQuantity != null && additive) {
			float upperFactor = Inflector.getConversionFactor(locale,
					upperBaseUnit.getPlainName());
			if (upperFactor != 0) {
				return (float) (quantity.getValue()
						* Inflector.getConversionFactor(locale, baseUnit.getPlainName()) + upperQuantity
						.getValue()
						* upperFactor);
			}
		} else if (ranged) {
			if (upperBaseUnit != null) {
				return (float) (upperQuantity.getValue() * Inflector
						.getConversionFactor(locale, upperBaseUnit.getPlainName()));
			} else {
				return (float) (upperQuantity.getValue() * Inflector
						.getConversionFactor(locale, baseUnit.getPlainName()));
			}
		}
		return (float) (quantity.getValue() * Inflector.getConversionFactor(locale,
				baseUnit.getPlainName()));
	}

	/**
	 * Both units must support the index; a missing upper unit is not checked.
	 */
	public boolean isValidIndex(int index) {
		if (baseUnit.isValidIndex(index)
				&& (upperBaseUnit == null || upperBaseUnit
						.isValidIndex(index))) {
			return true;
		}
		return false;
	}

	/**
	 * Each number is reformatted by `quantity.format` with its unit's factor for the index and the
	 * Inflector format style, the whole is bracketed, and the main unit's name is appended. An
	 * invalid index falls back to `getPlainName`.
	 */
	public String formatIndexed(int index) {
		if (isValidIndex(index)) {

			String indexed;


			if (upperBaseUnit == null) {
				String baseUnit_ = baseUnit.formatIndexed(index);
				double baseUnitQuantity = this.baseUnit.getFactor(index);
				if (ranged) {
					indexed = "("
							+ quantity.format(baseUnitQuantity,
									index, Inflector.getFormatStyle(locale,
											baseUnit_)) + qualifier
							+ upperQuantity.format(baseUnitQuantity,
									index, Inflector.getFormatStyle(locale,
											baseUnit_)) + " " + baseUnit_
							+ ")";

				} else
					indexed = "(" + quantity.format(baseUnitQuantity,
							index, Inflector.getFormatStyle(locale, baseUnit_))
							+ " " + baseUnit_ + ")";

			} else {

				if (ranged) {
					String baseUnit_ = baseUnit.formatIndexed(index);
					double baseUnitQuantity = this.baseUnit.getFactor(index);
					String greaterUnit_ = upperBaseUnit.formatIndexed(index);
					double greaterUnitQuantity = this.upperBaseUnit.getFactor(index);
					indexed = "("
							+ quantity.format(baseUnitQuantity,
									index, Inflector.getFormatStyle(locale,
											baseUnit_)) + " " + baseUnit_
							+ qualifier
							+ upperQuantity.format(greaterUnitQuantity,
									index, Inflector.getFormatStyle(locale,
											greaterUnit_)) + " " + greaterUnit_
							+ ")";

				} else if (additive) {

					// Add both parts in base units, then express the sum in the system's unit
					double total = Inflector.getConversionFactor(locale, baseUnit.getPlainName())
							* quantity.getValue()
							+ Inflector.getConversionFactor(locale, upperBaseUnit.getPlainName())
							* upperQuantity.getValue();

					// The sum is shown in the first system unit for index 1 and in the second for
					// any other valid index; a 270 total at factor 240 shows as 1.125 of that
					// unit.
					String greaterUnit_;
					if (index == 1)
						greaterUnit_ = Inflector.getFirstSystemUnit(locale);
					else
						greaterUnit_ = Inflector.getSecondSystemUnit(locale);

					indexed = "("
							+ CookingMeasures.formatQuantity(locale, total
									/ Inflector.getConversionFactor(locale, greaterUnit_),
									Inflector.getFormatStyle(locale, greaterUnit_))
							+ " " + greaterUnit_ + ")";
				} else {
					String baseUnit_ = baseUnit.formatIndexed(index);
					String greaterUnit_ = upperBaseUnit.formatIndexed(index);
					indexed = "("
							+ quantity.format(baseUnit.getFactor(index),
									index, Inflector.getFormatStyle(locale,
											baseUnit_)) + " " + baseUnit_
							+ qualifier
							+ upperQuantity.format(upperBaseUnit.getFactor(index),
									index, Inflector.getFormatStyle(locale,
											greaterUnit_)) + " " + greaterUnit_
							+ ")";
				}
			}

			if (mainUnit != null)
				return indexed + " " + mainUnit.getPlainName();
			else
				return indexed;
		}

		return getPlainName();
	}

	/**
	 * Constant 1: the compound unit is not scaled per index; its parts are scaled in
	 * `formatIndexed`.
	 */
	public double getFactor(int index) {
		return 1.0f;
	}

}
