package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Turns amounts in cups, tablespoons and teaspoons into kitchen measure labels such as "1/3 c + 1
 * t". When no label is near enough, it gives a plain teaspoon or cup number instead.
 */
public class CookingMeasures {

	/**
	 * Amounts in cups are multiplied by this to compare them with measureValues. For example, 0.5
	 * cup becomes 120 ml, which matches the "1/2 c" entry.
	 */
	private static double mlPerCup = 240.0;
		
	/**
	 * Each label goes with the value at the same index in fractionValues. The values must ascend,
	 * because nearestLabel compares midpoints of neighbours.
	 */
	static String[] fractionLabels = new String[]{"1/8", "1/6", "1/4", "1/3", "1/2", "2/3", "3/4", "1"};

	static double[] fractionValues = new double[]{0.125, 1.0/6.0, 0.25, 1.0/3.0, 0.5, 2.0/3.0, 0.75, 1.0};
	
	/**
	 * The labels use 'c' for cup, 'T' for tablespoon and 't' for teaspoon, and formatUnits parses
	 * exactly these letters. Each entry pairs by index with measureValues, where a teaspoon is 5
	 * ml and a tablespoon 15 ml. For example, "1 T + 1 t" = 15 + 5 = 20 ml. The values must stay
	 * ascending.
	 */
	static String[] measureLabels = new String[]{
		// Teaspoons
		"1/8 t", "1/4 t", "1/3 t", "1/2 t", "3/4 t", "1 t", "1 1/4 t",
		// Tablespoons
		"1/2 T", "1 3/4 t", "2 t", "2 1/2 t", 
		"1 T", 
		"1 T + 1/2 t", "1 T + 1 t", "1 1/2 T", "1 T + 2 t", "2 T - 1/2 t",
		"2 T", "2 T + 1/2 t", "2 T + 1 t", "2 1/2 T", "2 T + 2 t",
		"3 T", "3 T + 1 t", "3 1/2 T",
		// 1/4 cup
		"1/4 c - 1 t", "1/4 c", "1/4 c + 1 t", "1/4 c + 1/2 T", "1/4 c + 2 t", "1/4 c + 1 T",
		// 1/3 cup
		"1/3 c", "1/3 c + 1 t", "1/3 c + 1/2 T", "1/3 c + 2 t", "1/3 c + 1 T", "1/3 c + 1 1/2 T",
		// 1/2 cup
		"1/2 c - 1 T", "1/2 c - 2 t", "1/2 c - 1/2 T", "1/2 c - 1 t", "1/2 c", "1/2 c + 1 t", "1/2 c + 1/2 T", "1/2 c + 2 t", "1/2 c + 1 T",
		// 2/3 cup
		"2/3 c - 1 T", "2/3 c - 1/2 T", "2/3 c - 1 t", "2/3 c", "2/3 c + 1 t", "2/3 c + 1/2 T",
		// 3/4 cup
		"3/4 c - 1 t", "3/4 c",
		// 1 cup
		"1 c - 3 T", "1 c - 2 T", "1 c - 1 T", "1 c", "1 c + 1 T",
		// 1 1/8 cup
		"1 1/8 c",
		// 1 1/6 cup
		"1 1/6 c",
		// 1 1/4 cup
		"1 1/4 c",
		// 1 1/3 cup
		"1 1/3 c", "1 1/3 c + 1 T",
		// 1 1/2 cup
		"1 1/2 c - 1 T", "1 1/2 c", "1 1/2 c + 1 T",
		// 1 2/3 cup
		"1 2/3 c",
		// 1 3/4 cup
		"1 3/4 c",
		// 2 cup
		"2 c - 3 T", "2 c - 2 T", "2 c - 1 T", "2 c", 
		// 2 1/8 cup
		"2 1/8 c",
		// 2 1/6 cup
		"2 1/6 c",
		// 2 1/4 cup
		"2 1/4 c",
		// 2 1/3 cup
		"2 1/3 c",
		// 2 1/2 cup
		"2 1/2 c",
		// 2 2/3 cup
		"2 2/3 c",
		// 2 3/4 cup
		"2 3/4 c",
		// 3 cup
		"3 c - 3 T", "3 c - 2 T", "3 c - 1 T", "3 c"
	};
	
	// measure values in ml, one for each entry of measureLabels
	static double[] measureValues = new double[]{
		// Teaspoons
		0.625, 1.25, 1.66667, 2.5, 3.75, 5.0, 6.25,
		// Tablespoons
		7.5, 8.75, 10.0, 12.5,
		15.0,
		17.5, 20.0, 22.5, 25.0, 27.5,
		30.0, 32.5, 35.0, 37.5, 40.0,
		45.0, 50.0, 52.5,
		// 1/4 cup
		55.0, 60.0, 65.0, 67.5, 70.0, 75.0,
		// 1/3 cup
		80.0, 85.0, 87.5, 90.0, 95.0, 102.5,
		// 1/2 cup
		105.0, 110.0, 112.5, 115.0, 120.0, 125.0, 127.5, 130.0, 135.0,
		// 2/3 cup
		145.0, 152.5, 155.0, 160.0, 165.0, 167.5,
		// 3/4 cup
		175.0, 180.0,
		// 1 cup
		195.0, 210.0, 225.0, 240.0, 255.0,
		// 1 1/8 cup
		270.0,
		// 1 1/6 cup
		280.0,
		// 1 1/4 cup
		300.0,
		// 1 1/3 cup
		320.0, 335.0,
		// 1 1/2 cup
		345.0, 360.0, 375.0,
		// 1 2/3 cup
		400.0,
		// 1 3/4 cup
		420.0,
		// 2 cup
		435.0, 450.0, 465.0, 480.0,
		// 2 1/8 to 2 3/4 cup
		510.0, 520.0, 540.0, 560.0, 600.0, 640.0, 660.0,
		// 3 cup
		675.0, 690.0, 705.0, 720.0
	};
	
	// Only the labels without a '+' or '-' part, used for ranges and
	// decimal formatting
	static String[] simpleMeasureLabels;
	static double[] simpleMeasureValues;
	
	static {
		// True marks a label with neither '+' nor '-', which is one to copy into the simple
		// tables.
		boolean[] isComplex = new boolean[measureLabels.length];
		int simpleCount = 0;
		for (int i = 0; i < measureLabels.length; i++) {
			String label = measureLabels[i];
			if (label.indexOf('+') != -1 || label.indexOf('-') != -1) {
				isComplex[i] = false;
			} else {
				isComplex[i] = true;
				simpleCount++;
			}
		}
		
		// The first pass only counts, so these arrays get their exact size. Copying in the
		// original order keeps simpleMeasureValues ascending.
		simpleMeasureLabels = new String[simpleCount];
		simpleMeasureValues = new double[simpleCount];
		
		int next = 0;
		for (int i = 0; i < measureLabels.length; i++) {
			if (isComplex[i]) {
				simpleMeasureLabels[next] = measureLabels[i];
				simpleMeasureValues[next] = measureValues[i];
				next++;
			}
		}
	}
	
	/**
	 * Holds one NumberFormat per Locale, built on first use by numberFormat.
	 */
	static Hashtable numberFormatCache = new Hashtable();
	
	/**
	 * Finds which of the provided labels corresponds to the measure closest
	 * to the quantity provided.  If the measure is at most half of the smallest value,
	 * then "TOO_SMALL" is returned.  If the measure lies past the midpoint between the
	 * last two values, then "TOO_LARGE" is returned.
	 * 
	 * @param l			the locale
	 * @param labels	the labels
	 * @param vals		the values for the labels
	 * @param measure	the measure to look up
	 * @return			the matching label, "TOO_SMALL" or "TOO_LARGE"
	 */
	private static String nearestLabel(Locale l, String[] labels, double[] vals, double measure)
	{
		// A measure at or below half the smallest value counts as nothing. With measureValues,
		// 0.3125 ml or less is TOO_SMALL. vals must not be empty and must be as long as labels.
		if (measure <= vals[0] / 2.0) {
			return "TOO_SMALL";
		}		
		
		// Test all labels except the last
		for (int i = 0; i < labels.length - 1; i++) {
			// Label i wins when the measure is at or below the midpoint to the next value, so a
			// tie goes to the smaller label. The last label is never returned; it only bounds the
			// range. With measureValues, anything above (705 + 720) / 2 = 712.5 ml is TOO_LARGE.
			// With fractionValues, anything above 0.875 is TOO_LARGE.
			if (measure <= (vals[i] + vals[i + 1]) / 2.0) {
				return labels[i];
			}
		}
		
		return "TOO_LARGE";
	}
	
	/**
	 * Returns the name for the volume measure that is closest to the
	 * amount, or a teaspoon or cup count if no measure fits.
	 * @param l		the locale
	 * @param labels the names for volume measures
	 * @param vals	the values for the measures
	 * @param amount	the amount in cups to compare to the measures
	 * @return		 a formatted measure
	 */
	public static String formatMeasure(Locale l, String[] labels, 
			double[] vals, double amount) 
	{
		// The amount is in cups, while vals are in ml.
		String measureLabel = nearestLabel(l, labels, vals, amount * mlPerCup);

		if (measureLabel.equals("TOO_SMALL")) {
			// conversionFactor(tsp, cup) turns the cup amount into teaspoons, giving text such as
			// "0.15 t".
			return new StringBuffer().append(numberFormat(l).format(amount * Inflector.conversionFactor(l, 
					Messages.getString(l, "tspUnit"), 
					Messages.getString(l, "cupUnit")))).append(' ').append('t').toString();
		} else if (measureLabel.equals("TOO_LARGE")) {
			// For amounts past the table, the result is a mixed number of cups, e.g. 3.5 gives "3
			// 1/2 c".
			return new StringBuffer().append(formatMixedNumber(l, amount)).append(' ').append('c').toString();
		} else {
			return measureLabel;
		}
	}
	
	/**
	 * Converts an amount in the given unit to cups
	 * @param l
	 * @param amount
	 * @param unit
	 * @return the amount in cups
	 */
	private static double toCups(Locale l, double amount, String unit) {
		// The factor converts amounts in unit into cups.
		return Inflector.conversionFactor(l, Messages.getString(l, "cupUnit"), unit) * amount;
	}
	
	/**
	 * Only labels without '+' or '-' are used here, so the number part can be parsed back to a
	 * single value. m scales the amount.
	 */
	private static String formatSimpleMeasure(Locale l, double quantity, String unit, double m) 
	{
		return formatMeasure(
				l, 
				simpleMeasureLabels, 
				simpleMeasureValues,
				toCups(l, quantity, unit) * m);
	}
	
	/**
	 * Uses the full table, including labels with '+' or '-' parts.
	 */
	private static String formatCompoundMeasure(Locale l, double quantity, String unit, double m) 
	{
		return formatMeasure(
				l, 
				measureLabels, 
				measureValues,
				toCups(l, quantity, unit) * m);
	}
	
	/**
	 * At most two decimals and no grouping, so 1234.567 prints as "1234.57" in an English locale.
	 */
	public static NumberFormat numberFormat(Locale l) {
		if (!numberFormatCache.containsKey(l)) {
			NumberFormat nf = NumberFormat.getInstance(l);
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(2);
			nf.setGroupingUsed(false);
			numberFormatCache.put(l, nf);
		}
		return (NumberFormat)numberFormatCache.get(l);
	}
	
	/**
	 * Checks if the amount is a whole number
	 * @param amount
	 * @return	true if the amount equals its rounded value
	 */
	private static boolean isWhole(double amount) {
		// This is an exact equality test, so a product that carries rounding error does not count
		// as whole.
		if (Math.round(amount) == amount) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns text for the fraction:
	 * (0) 2/3
	 * (1) 1 1/4
	 * Numerator values over the denominator are added to the whole part of
	 * the fraction.  
	 * @param whole
	 * @param numerator
	 * @param denominator
	 * @return
	 */
	public static String fractionString(int whole, int numerator, int denominator) {
		// The comparison is strictly greater, so (0, 4, 4) stays "4/4", while (0, 5, 4) gives "1
		// 1/4".
		while (numerator > denominator) {
			numerator -= denominator;
			whole++;
		}
		if (whole == 0) {
			return new StringBuffer().append(numerator).append('/').append(denominator).toString();
		} else {
			return new StringBuffer().append(whole).append(' ').append(numerator).append('/').append(denominator).toString();
		}
	}
	
	public static String fractionOverString(int whole, int numerator, int denominator) {
		while (numerator > denominator) {
			numerator -= denominator;
			whole++;
		}
		if (whole == 0) {
			return new StringBuffer().append(numerator).append(" over ").append(denominator).toString();
		} else {
			return new StringBuffer().append(whole).append(' ').append(numerator).append(" over ").append(denominator).toString();
		}
	}
	
	/**
	 * Returns the number formatted according to the locale
	 * @param l		the locale
	 * @param number the number
	 * @return		numeric string or whatever format this locale prefers for display
	 */
	public static String formatNumber(Locale l, double number) {
		return numberFormat(l).format(number);
	}
	
	/**
	 * Formats the quantity value either as a fraction (1 1/2) or standard numeric (1.5)
	 * @param l			the locale
	 * @param quantity	the quantitative value
	 * @param decimal	if true, a standard decimal display will be used
	 * @return			the quantity formatted as a string
	 */
	public static String formatQuantity(Locale l, double quantity, boolean decimal) {
		if (decimal) {
			return numberFormat(l).format(quantity);
		} else if (quantity > 10.0) {
			return numberFormat(l).format(quantity);
		} else if (isWhole(quantity)) {
			return numberFormat(l).format(quantity);
		} else if (isWhole(quantity * 2.0)) {
			return fractionString(0, (int)(quantity * 2.0), 2);
		} else if (isWhole(quantity * 3.0)) {
			return fractionString(0, (int)(quantity * 3.0), 3);
		} else if (isWhole(quantity * 4.0)) {
			return fractionString(0, (int)(quantity * 4.0), 4);
		} else if (isWhole(quantity * 6.0)) {
			return fractionString(0, (int)(quantity * 6.0), 6);
		} else if (isWhole(quantity * 8.0)) {
			return fractionString(0, (int)(quantity * 8.0), 8);
		}
		else {
			return formatNumber(l, quantity);
		}
	}
	
	public static int wholePart(double numeric) {
		// Uses floor, so -1.25 gives -2 here and 0.75 in fractionPart.
		return (int)Math.floor(numeric);
	}
	
	public static double fractionPart(double numeric) {
		return numeric - Math.floor(numeric);
	}
	
	public static String formatMixedNumber(Locale l, double numeric) {
		int whole = wholePart(numeric);
		double fraction = fractionPart(numeric);

		// Example: 2.3 gives whole 2 and fraction 0.3. That lies between the 1/4–1/3 midpoint
		// (0.2917) and the 1/3–1/2 midpoint (0.4167), so the result is "2 1/3".
		String fractionLabel = nearestLabel(l, fractionLabels, fractionValues, fraction);
		
		// Reached for fractions of 1/16 (0.0625) or less.
		if (fractionLabel.equals("TOO_SMALL")) {
			// Some fraction that we don't recognize
			if (whole == 0) {
				// Use a decimal for the fraction value, if we can't get close to any
				// known fraction
				return numberFormat(l).format(fraction);
			} else {
				// only return the whole numeric value
				return numberFormat(l).format(whole);
			}
		} else if (fractionLabel.equals("TOO_LARGE")) {
			// Fractions above 0.875 round up to the next whole, e.g. 1.9 gives "2".
			return numberFormat(l).format(whole + 1);
		}
		
		if (whole == 0) {
			return fractionLabel;
		} else {
			return new StringBuffer().append(numberFormat(l).format(whole)).append(' ').append(fractionLabel).toString();
		}
	}

	/**
	 * Returns true if the unit for the item is one of the cups, tablespoons
	 * or teaspoons measures
	 * @param l		the locale
	 * @param u		the unit for an ingredient
	 * @return		true if the unit is a measure unit
	 */
	public static boolean isMeasureUnit(Locale l, AbstractUnit u) {
		// Other kinds of AbstractUnit are never measure units.
		if (u instanceof Unit || u instanceof DecoratedUnit) {
			String unit = u.getName();
			return   Inflector.isSameUnit(l, unit, Messages.getString(l, "cupUnit"))
					|| Inflector.isSameUnit(l, unit, Messages.getString(l, "tbspUnit"))
					|| Inflector.isSameUnit(l, unit, Messages.getString(l, "tspUnit"));
		}
		return false;
	}
	
	/**
	 * Maps the unit letters used in measureLabels to the locale's unit names.
	 */
	private static String unitName(Locale l, char code) throws MenuException {
		if (code == 'c') {
			return Messages.getString(l, "cupUnit");
		} else if (code == 'T') {
			return Messages.getString(l, "tbspUnit");
		} else if (code == 't') {
			return Messages.getString(l, "tspUnit");
		} else {
			throw new MenuException("Code unit not recognized: " + code);
		}
	}
	
	/**
	 * measureFormat is a label from the measure tables or the teaspoon and cup text made by
	 * formatMeasure. The amount decoration wraps only the leading number, and the unit decoration
	 * wraps the rest.
	 */
	private static String formatUnits(Locale l, String measureFormat, Amount2 amount, AbstractUnit unit) throws MenuException {
		boolean cup = false;
		boolean tbsp = false;
		boolean tsp = false;
		if (measureFormat.indexOf('c') != -1) {
			cup = true;
		}
		if (measureFormat.indexOf('T') != -1) {
			tbsp = true;
		}
		if (measureFormat.indexOf('t') != -1) {
			tsp = true;
		}
		
		String wholePart;
		String fractionPart;
		
		// With one unit letter, the number before it becomes the amount and the letter becomes the
		// unit name.
		if (cup && !tbsp && !tsp) {
			wholePart = simpleUnitPart(measureFormat);
			String sUnit =  simpleUnit(l, measureFormat);
			return new StringBuffer()
						.append(applyMeasure(wholePart, amount))
						.append(' ')
						.append(applyUnit(sUnit, unit))
						.toString();
		} else if (tsp && !tbsp && !cup) {
			wholePart = simpleUnitPart(measureFormat);
			String sUnit =  simpleUnit(l, measureFormat);
			return new StringBuffer()
						.append(applyMeasure(wholePart, amount))
						.append(' ')
						.append(applyUnit(sUnit, unit))
						.toString();
		} else if (tbsp && !cup && !tsp) {
			wholePart = simpleUnitPart(measureFormat);
			String sUnit =  simpleUnit(l, measureFormat);
			return new StringBuffer()
						.append(applyMeasure(wholePart, amount))
						.append(' ')
						.append(applyUnit(sUnit, unit))
						.toString();
		} else if ((cup && tbsp && !tsp) || (cup && tsp && !tbsp) || (tbsp && tsp && !cup)) {
			int firstEnd;
			int secondEnd;
			String firstUnit;
			String secondUnit;
			
			if (cup) {
				firstEnd = measureFormat.indexOf('c');
				firstUnit = unitName(l, 'c');
				if (tbsp) {
					secondEnd = measureFormat.indexOf('T');
					secondUnit = unitName(l, 'T');
				} else {
					secondEnd = measureFormat.indexOf('t');
					secondUnit = unitName(l, 't');
				}
			} else {
				firstEnd = measureFormat.indexOf('T');
				firstUnit = unitName(l, 'T');
				secondEnd = measureFormat.indexOf('t');
				secondUnit = unitName(l, 't');
			}
			
			wholePart = measureFormat.substring(0, firstEnd).trim();
			fractionPart = measureFormat.substring(firstEnd + 1, secondEnd).trim();
			
			return new StringBuffer()
						.append(applyMeasure(wholePart, amount))
						.append(' ')
						.append(applyUnit(new StringBuffer()
												.append(firstUnit)
												.append(' ')
												.append(fractionPart)
												.append(' ')
												.append(secondUnit)
												.toString(), unit))
						.toString();
		}
		else {
			throw new MenuException("Code unit badly formatted, unit not recognized: " + measureFormat);
		}
	}
	
	/**
	 * The letters are checked in the order 'c', 'T', 't'.
	 */
	private static String simpleUnit(Locale l, String measureFormat) throws MenuException {
		if (measureFormat.indexOf('c') != -1) {
			return unitName(l, 'c');
		} else if (measureFormat.indexOf('T') != -1) {
			return unitName(l, 'T');
		} else if (measureFormat.indexOf('t') != -1) {
			return unitName(l, 't');
		} else {
			throw new MenuException("Simple code unit badly formatted, unit not recognized: " + measureFormat);
		}
	}
	
	/**
	 * Returns the text before the first unit letter, trimmed, e.g. "1 1/2 c" gives "1 1/2".
	 */
	private static String simpleUnitPart(String measureFormat) throws MenuException {
		if (measureFormat.indexOf('c') != -1) {
			return measureFormat.substring(0, measureFormat.indexOf('c')).trim();
		} else if (measureFormat.indexOf('T') != -1) {
			return measureFormat.substring(0, measureFormat.indexOf('T')).trim();
		} else if (measureFormat.indexOf('t') != -1) {
			return measureFormat.substring(0, measureFormat.indexOf('t')).trim();
		} else {
			throw new MenuException("Simple code unit badly formatted, unit not recognized: " + measureFormat);
		}
	}
	
	/**
	 * Parses the provided string and returns the quantity value
	 * @param l		the locale
	 * @param qs	a valid quantity string, see <code>QuantityParser.parse()</code>
	 * @return		the quantity value
	 */
	private static double parseQuantity(Locale l, String qs) throws MenuException {
		// Drops the unit letter so the parser sees only the number text.
		qs = simpleUnitPart(qs);
		
		QuantityParser parser = new QuantityParser();
		parser.parse(qs, l);
		return parser.getValue();
	}
	
	/**
	 * Formats the ingredient amount to show the most appropriate measure label if the units for this amount
	 * are cups, tablespoons or teaspoons.  Otherwise, a simple number format is provided.
	 *  
	 * @param l				the locale of the user
	 * @param amount			the amount to show this ingredient quantity
	 * @param unit
	 * @param arcMeasure
	 * @param formatAsDecimal
	 * @return
	 */
	public static String formatIngredient(Locale l, Amount2 amount, AbstractUnit unit, 
			double arcMeasure, boolean formatAsDecimal)
	{
		try {

			// Single amounts shown as fractions use the full table. Ranges and decimal display use
			// only the simple labels.
			if (!(amount instanceof QuantityRange) && !formatAsDecimal) {

				String measureFormat = formatCompoundMeasure(l, amount.getValue(), unit.getName(), arcMeasure);
				return formatUnits(l, measureFormat, amount, unit);
				
			} else {

				if (amount instanceof QuantityRange) {
					
					QuantityRange r = (QuantityRange)amount;
					
					
					// Each end is matched on its own, so the two ends may land in different units.
					String minFormat = formatSimpleMeasure(l, r.getMinQuantity().getValue(), unit.getName(), arcMeasure);
					String maxFormat = formatSimpleMeasure(l, r.getMaxQuantity().getValue(), unit.getName(), arcMeasure);
					
					// Check what units we ended up with
					String minUnit = simpleUnit(l, minFormat);
					String maxUnit = simpleUnit(l, maxFormat);
					
					String minAmount = simpleUnitPart(minFormat);
					double maxAmount = parseQuantity(l, maxFormat);
					
					// The max is rescaled into the min end's unit so both numbers share one unit
					// label. For example, min "2 t" and max "1 T" become "2", the qualifier, "3",
					// then the teaspoon name.
					String maxNumber = formatMixedNumber(l, maxAmount * Inflector.conversionFactor(l, minUnit, maxUnit));
					
					// When both ends give the same number, it is shown only once.
					if (minAmount.equals(maxNumber)) {
						return new StringBuffer().append(minAmount).append(' ').append(applyUnit(minUnit, unit)).toString();
					} else {
						return new StringBuffer()
							.append(minAmount)
							.append(' ')
							.append(r.getQualifier())
							.append(' ')
							.append(maxNumber)
							.append(' ')
							.append(applyUnit(minUnit, unit))
							.toString();
					}
				} else {
					String measureFormat = formatSimpleMeasure(l, amount.getValue(), unit.getName(), arcMeasure);
					return formatUnits(l, measureFormat, amount, unit);
				}
			}

		} catch (MenuException me) {
			me.printStackTrace();
			// Any MenuException falls back to amount.formatScaled followed by the unit's label.
			return new StringBuffer().append(amount.format(arcMeasure, 0, false)).append(' ').append(unit.getName()).toString();
		}
	}

	/**
	 * Decorated units wrap the unit text; other units pass it through unchanged.
	 */
	private static String applyUnit(String unitPrefix, AbstractUnit unit) {
		if (unit instanceof DecoratedUnit) {
			return ((DecoratedUnit)unit).decorateUnit(unitPrefix);
		} else {
			return unitPrefix;
		}
	}
	
	/**
	 * Decorated amounts wrap the number text; other amounts pass it through unchanged.
	 */
	private static String applyMeasure(String amt, Amount2 layout) {
		if (layout instanceof DecoratedAmount) {
			return ((DecoratedAmount)layout).decorateAmount(amt);
		} else {
			return amt;
		}
	}
}
