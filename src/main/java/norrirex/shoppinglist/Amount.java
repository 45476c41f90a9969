package norrirex.shoppinglist;

/**
 * The total of the quantities of a list item, in the unit of the first of them. An amount whose
 * parts do not convert into one unit has no unit.
 */
public class Amount {

	private final double value;
	private final String unit;
	/** Some parts could not be added (a range, a comment after the amount, several parts). */
	private final boolean invalid;
	/** Some parts are only words, as "some" or "(for the sauce)". */
	private final boolean comment;

	public Amount(double value, String unit, boolean invalid, boolean comment) {
		this.value = value;
		this.unit = unit;
		this.invalid = invalid;
		this.comment = comment;
	}

	/** Parts in unit and in otherUnit, which do not convert into each other. */
	public Amount(String unit, String otherUnit) {
		this(0, null, true, false);
	}

	public double getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
