package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * The nutrition table of a menu (a Category of recipes): the totals row of each recipe, for one
 * portion when the recipe has a number of persons, then a row with their sums. The rows have the
 * 62 columns of RecipeNutritionModel; column 2 holds the grams.
 */
public class RowSummary extends CostTableBase {

	public static NumberFormat numberFormat = RecipeNutritionModel.formatter;

	protected Vector rows = new Vector();
	protected double[] nutrients = new double[54];
	protected double nitrogenFactor;
	protected double proteinRatio;
	protected double fatRatio;
	protected double carbRatio;

	public RowSummary(Category menu, Locale locale) {
		super(locale);
		double grams = 0;
		double proteinEnergy = 0, fatEnergy = 0, carbEnergy = 0, nitrogen = 0;
		for (int i = 0; i < menu.size(); i++) {
			Recipe recipe = (Recipe) menu.elementAt(i);
			// Headings and comments of the menu have no nutrition.
			if (recipe instanceof BoldTextNode) {
				continue;
			}
			RecipeNutritionModel model = recipe.getCache();
			Object[] total = (Object[]) model.getRows().lastElement();
			rows.add(total);
			try {
				grams += Double.parseDouble((String) total[2]);
			} catch (NumberFormatException e) {
			}
			for (int n = 0; n < 54; n++) {
				nutrients[n] += model.getNutrient(n);
			}
			// A recipe without protein, fat or carbohydrate has no ratio for it (NaN).
			if (model.getNutrient(2) != 0) {
				proteinEnergy += model.getNutrient(2) * model.getProteinRatio();
				nitrogen += model.getNutrient(2) / model.getEnergyRatio();
			}
			if (model.getNutrient(3) != 0) {
				fatEnergy += model.getNutrient(3) * model.getFatRatio();
			}
			if (model.getNutrient(5) != 0) {
				carbEnergy += model.getNutrient(5) * model.getCarbRatio();
			}
		}
		nitrogenFactor = nutrients[2] / nitrogen;
		proteinRatio = proteinEnergy / nutrients[2];
		fatRatio = fatEnergy / nutrients[3];
		carbRatio = carbEnergy / nutrients[5];

		Object[] row = new Object[62];
		Arrays.fill(row, "");
		row[0] = new ToggleItem(menu);
		row[2] = numberFormat.format(grams);
		for (int n = 0; n < 54; n++) {
			row[n + 5] = numberFormat.format(nutrients[n]);
		}
		rows.add(row);
	}

	public Vector getRowData() {
		return rows;
	}

	public double getEnergyRatio() {
		return nitrogenFactor;
	}

	protected double getProteinRatio() {
		return proteinRatio;
	}

	protected double getFatRatio() {
		return fatRatio;
	}

	protected double getCarbRatio() {
		return carbRatio;
	}

	protected String formatNutrient(int n) {
		return numberFormat.format(nutrients[n]);
	}

	protected double getNutrient(int n) {
		return nutrients[n];
	}
}
