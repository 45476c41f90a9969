package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The units of a language and their conversions, read from the bundled Units/&lt;language&gt;.txt
 * (English where a language has none). Volumes convert through millilitres and weights through
 * grams; the first unit of a kind and system in the file is the one that amounts of that kind
 * are converted into in that system (index 1 for the US system, 2 for the metric one).
 * <p>
 * An instance also knows what the units of one item weigh (see Labels), so a volume or a piece
 * of that item converts into a weight.
 */
public class Inflector {

	static final String UNITS_FOLDER = "/Units/";
	static final String BASE_LANGUAGE = "en";

	/** One line of a units file. */
	static class UnitEntry {
		String name;
		String kind;
		double factor;
		String system;
		String plural;
		Vector forms = new Vector();
	}

	private static Hashtable tables = new Hashtable();

	/**
	 * The units of the locale's language. A line holds, tab separated: the name, the kind (weight,
	 * volume or count), how many grams, millilitres or pieces one unit holds (0 for a count unit
	 * that does not convert), the system (US, metric or -), the plural, and other ways to write
	 * the unit, comma separated.
	 */
	static synchronized Vector getUnits(Locale locale) {
		String language = locale == null ? BASE_LANGUAGE : locale.getLanguage();
		Vector table = (Vector) tables.get(language);
		if (table == null) {
			InputStream in = Inflector.class.getResourceAsStream(UNITS_FOLDER + language + ".txt");
			if (in == null && !language.equals(BASE_LANGUAGE))
				table = getUnits(new Locale(BASE_LANGUAGE));
			else
				table = readUnits(in);
			tables.put(language, table);
		}
		return table;
	}

	private static Vector readUnits(InputStream in) {
		Vector table = new Vector();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.trim().equals("") || line.startsWith("#"))
						continue;
					String[] fields = line.split("\t");
					UnitEntry entry = new UnitEntry();
					entry.name = fields[0].trim();
					entry.kind = fields[1].trim();
					entry.factor = Double.parseDouble(fields[2].trim());
					entry.system = fields[3].trim();
					entry.plural = fields.length > 4 ? fields[4].trim() : entry.name;
					entry.forms.add(entry.name);
					entry.forms.add(entry.plural);
					if (fields.length > 5) {
						String[] others = fields[5].split(",");
						for (int i = 0; i < others.length; i++)
							entry.forms.add(others[i].trim());
					}
					table.add(entry);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return table;
	}

	/**
	 * The unit written as unit: exactly as one of its forms, or else in another case (for forms
	 * longer than one letter, since "T" and "t" are two units).
	 */
	static UnitEntry find(Locale locale, String unit) {
		if (unit == null)
			return null;
		String text = unit.trim();
		Vector table = getUnits(locale);
		for (int i = 0; i < table.size(); i++) {
			UnitEntry entry = (UnitEntry) table.get(i);
			if (entry.forms.contains(text))
				return entry;
		}
		for (int i = 0; i < table.size(); i++) {
			UnitEntry entry = (UnitEntry) table.get(i);
			for (int j = 0; j < entry.forms.size(); j++) {
				String form = (String) entry.forms.get(j);
				if (form.length() > 1 && form.equalsIgnoreCase(text))
					return entry;
			}
		}
		return null;
	}

	/** Every way to write a unit of the language, longest first. */
	static Vector getAllForms(Locale locale) {
		Vector forms = new Vector();
		Vector table = getUnits(locale);
		for (int i = 0; i < table.size(); i++) {
			Vector entryForms = ((UnitEntry) table.get(i)).forms;
			for (int j = 0; j < entryForms.size(); j++) {
				if (!forms.contains(entryForms.get(j)))
					forms.add(entryForms.get(j));
			}
		}
		Collections.sort(forms, new Comparator() {
			public int compare(Object a, Object b) {
				return ((String) b).length() - ((String) a).length();
			}
		});
		return forms;
	}

	/** The names of the volume and weight units, for choosing one. */
	public static String[] getUnitNames(Locale locale) {
		Vector names = new Vector();
		Vector table = getUnits(locale);
		for (int i = 0; i < table.size(); i++) {
			UnitEntry entry = (UnitEntry) table.get(i);
			if (!entry.kind.equals("count"))
				names.add(entry.name);
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Grams, millilitres or pieces in one unit; 0 for an unknown unit. */
	public static float getConversionFactor(Locale locale, String unit) {
		UnitEntry entry = find(locale, unit);
		return entry == null ? 0f : (float) entry.factor;
	}

	/**
	 * How many of unit "to" one "from" makes, e.g. 48 teaspoons in a cup; 0 when the two are not
	 * of one kind.
	 */
	public static double conversionFactor(Locale locale, String to, String from) {
		UnitEntry toEntry = find(locale, to);
		UnitEntry fromEntry = find(locale, from);
		if (toEntry == null || fromEntry == null || !toEntry.kind.equals(fromEntry.kind) || toEntry.factor == 0)
			return 0;
		return fromEntry.factor / toEntry.factor;
	}

	public static boolean isSameUnit(Locale locale, String a, String b) {
		if (a.trim().equals(b.trim()) || (a.trim().length() > 1 && a.trim().equalsIgnoreCase(b.trim())))
			return true;
		UnitEntry entry = find(locale, a);
		return entry != null && entry == find(locale, b);
	}

	public static boolean isWeightUnit(Locale locale, String unit) {
		UnitEntry entry = find(locale, unit);
		return entry != null && entry.kind.equals("weight");
	}

	public static boolean isVolumeUnit(Locale locale, String unit) {
		UnitEntry entry = find(locale, unit);
		return entry != null && entry.kind.equals("volume");
	}

	/** True when amounts in the unit are shown as decimals (metric units) and not as fractions. */
	public static boolean getFormatStyle(Locale locale, String unit) {
		UnitEntry entry = find(locale, unit);
		return entry != null && entry.system.equals("metric");
	}

	public static String getPluralName(Locale locale, String unit) {
		UnitEntry entry = find(locale, unit);
		if (entry != null && entry.name.equals(unit.trim()))
			return entry.plural;
		return unit;
	}

	private static String systemOf(int index) {
		if (index == 1)
			return "US";
		if (index == 2)
			return "metric";
		return null;
	}

	private static String firstUnit(Locale locale, String kind, String system) {
		Vector table = getUnits(locale);
		for (int i = 0; i < table.size(); i++) {
			UnitEntry entry = (UnitEntry) table.get(i);
			if (entry.kind.equals(kind) && entry.system.equals(system))
				return entry.name;
		}
		return null;
	}

	/**
	 * The unit that a volume or weight unit converts into in the system of that index, or null.
	 */
	public static String getSystemUnit(Locale locale, String unit, int index) {
		UnitEntry entry = find(locale, unit);
		String system = systemOf(index);
		if (entry == null || system == null || entry.kind.equals("count"))
			return null;
		return firstUnit(locale, entry.kind, system);
	}

	public static boolean isSystemUnit(Locale locale, String unit, int index) {
		UnitEntry entry = find(locale, unit);
		return entry != null && entry.system.equals(systemOf(index));
	}

	/** The volume unit of the first (US) system. */
	public static String getFirstSystemUnit(Locale locale) {
		return firstUnit(locale, "volume", "US");
	}

	/** The volume unit of the second (metric) system. */
	public static String getSecondSystemUnit(Locale locale) {
		return firstUnit(locale, "volume", "metric");
	}

	/** The weight unit that items are priced and shown in: grams in metric mode, else ounces. */
	public static String getDefaultWeightUnit(Locale locale) {
		return firstUnit(locale, "weight", metricMode() ? "metric" : "US");
	}

	public static String getDefaultVolumeUnit(Locale locale) {
		return firstUnit(locale, "volume", metricMode() ? "metric" : "US");
	}

	private static boolean metricMode() {
		return "true".equals(ShoppingList.getProperty("metricUnitsMode"));
	}

	Locale locale;
	/** The item's weights: units as written and the grams in one of them. */
	Vector weightUnits = new Vector();
	Vector weightGrams = new Vector();

	/** The units of the language, as yet without weights of an item. */
	protected Inflector(Locale locale) {
		this.locale = locale;
	}

	/** One unit (as written, e.g. "cup" or "large") of the item weighs grams. */
	void addWeight(String unit, double grams) {
		weightUnits.add(unit.trim());
		weightGrams.add(Double.valueOf(grams));
	}

	/**
	 * Grams of the item in one unit: a weight unit by its own factor, a unit that the item's
	 * weights name by that weight, and a volume through the item's density, taken from the first
	 * of its weights in a volume unit. 0 when the unit cannot be weighed.
	 */
	public float computeUnitWeightGram(String unit) {
		if (isWeightUnit(locale, unit))
			return getConversionFactor(locale, unit);
		for (int i = 0; i < weightUnits.size(); i++) {
			if (isSameUnit(locale, (String) weightUnits.get(i), unit))
				return ((Double) weightGrams.get(i)).floatValue();
		}
		if (isVolumeUnit(locale, unit)) {
			for (int i = 0; i < weightUnits.size(); i++) {
				String weighed = (String) weightUnits.get(i);
				if (isVolumeUnit(locale, weighed))
					return (float) (((Double) weightGrams.get(i)).doubleValue() / getConversionFactor(locale, weighed)
							* getConversionFactor(locale, unit));
			}
		}
		return 0f;
	}

	/**
	 * How many of unit "to" one "from" makes for this item: directly between units of one kind,
	 * else through the weights of both; fromGrams, when not 0, stands for the weight of a "from"
	 * that the item does not know. 0 when there is no way.
	 */
	public double conversionFactor(String to, String from, double fromGrams) {
		double factor = conversionFactor(locale, to, from);
		if (factor != 0)
			return factor;
		double toGrams = computeUnitWeightGram(to);
		double grams = computeUnitWeightGram(from);
		if (grams == 0)
			grams = fromGrams;
		if (toGrams == 0 || grams == 0)
			return 0;
		return grams / toGrams;
	}

	/** Grams in one piece (a count) of the item, 0 when unknown. */
	public float getWeight() {
		return computeUnitWeightGram("");
	}

	/** The weight units of the language, grams first, and with volumes its volume units too. */
	public String[] getUnitNames(boolean volumes) {
		Vector names = new Vector();
		names.add(firstUnit(locale, "weight", "metric"));
		Vector table = getUnits(locale);
		for (int i = 0; i < table.size(); i++) {
			UnitEntry entry = (UnitEntry) table.get(i);
			if ((entry.kind.equals("weight") || (volumes && entry.kind.equals("volume"))) && !names.contains(entry.name))
				names.add(entry.name);
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Grams in one unit: a weight by its factor, a volume (with volumes) through the item's weights. */
	public float convertToGrams(String unit, boolean volumes) {
		return isWeightUnit(locale, unit) || volumes ? computeUnitWeightGram(unit) : 0f;
	}

	/** "" first, then the weight and volume units and the units that the item's weights name. */
	public String[] getUnits() {
		Vector units = new Vector();
		units.add("");
		String[] names = getUnitNames(locale);
		for (int i = 0; i < names.length; i++)
			units.add(names[i]);
		for (int i = 0; i < weightUnits.size(); i++) {
			if (find(locale, (String) weightUnits.get(i)) == null)
				units.add(weightUnits.get(i));
		}
		return (String[]) units.toArray(new String[units.size()]);
	}
}
