package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A table of nutrient totals: of a recipe (RecipeNutritionModel), of the dishes of a menu
 * (RowSummary), of a menu day (CostSummary) or of several days (NutritionSummary). Nutrients are
 * numbered 0 to 53 as in NutritionData; nutrient 1 is the energy, in the unit shown (kcal or kJ).
 * Protein (2), fat (3) and carbohydrate (5) also show the share of the energy they give, from the
 * energy per gram of each that the table works out.
 */
public abstract class CostTableBase {

	/** The locale of the nutrient names and units. */
	protected Locale nutrientSource;

	/** English, no grouping, at most one decimal: 12.345 gives "12.3". */
	protected static NumberFormat amountFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
	static {
		amountFormat.setMinimumFractionDigits(0);
		amountFormat.setMaximumFractionDigits(1);
		amountFormat.setGroupingUsed(false);
	}

	public CostTableBase(Locale nutrientSource) {
		this.nutrientSource = nutrientSource;
	}

	/** The nitrogen to protein factor of the whole table. */
	public abstract double getEnergyRatio();

	/** Energy per gram of protein. */
	protected abstract double getProteinRatio();

	/** Energy per gram of fat. */
	protected abstract double getFatRatio();

	/** Energy per gram of carbohydrate. */
	protected abstract double getCarbRatio();

	/** The total of nutrient n as text. */
	protected abstract String formatNutrient(int n);

	/** The total of nutrient n. */
	protected abstract double getNutrient(int n);

	/** True when the totals are those of one portion. */
	public boolean isScaled() {
		return false;
	}

	public boolean isPerServing() {
		return isScaled();
	}

	/** The amount of nutrient n times multiple (the number of portions, or 1), e.g. "12.5". */
	public String formatAmount(int n, double multiple) {
		return amountFormat.format(getNutrient(n) * multiple);
	}

	/** True for the nutrients that give energy (protein, fat and carbohydrate). */
	public boolean hasPercent(int n) {
		return n == 2 || n == 3 || n == 5;
	}

	/**
	 * The share of the energy that nutrient n gives, e.g. "25%" for 10 g of protein at 4 kcal/g in
	 * 160 kcal. Empty when there is no energy.
	 */
	public String formatPercent(int n, double multiple) {
		double energy = getNutrient(1) * multiple;
		if (energy == 0) {
			return "";
		}
		double perGram = n == 2 ? getProteinRatio() : (n == 3 ? getFatRatio() : getCarbRatio());
		return Math.round(getNutrient(n) * multiple * perGram * 100 / energy) + "%";
	}

	/** The total of nutrient n with its unit, e.g. "12.5 g". */
	public String getValueText(int n) {
		return formatNutrient(n) + " " + NutritionData.getNutrientUnit(nutrientSource, n);
	}

	/** The energy share of nutrient n, or "" for the nutrients that have none. */
	public String getDetailText(int n) {
		return hasPercent(n) ? formatPercent(n, 1) : "";
	}
}
