package norrirex.shoppinglist;

/**
 * A field of a nutrition script about one nutrient. The column chooses what it gives: 0 the
 * amount, 1 the short name, 2 the long name, 3 the unit, 4 whether the nutrient is displayed
 * (1 or 0), 5 its share of the energy, 6 whether it has one (1 or 0).
 */
public class NutrientField extends CountTextBase {

	private int nutrientIndex;
	private final int column;

	public NutrientField(NutritionScript script, int nutrientIndex, int column) {
		super(script);
		this.nutrientIndex = nutrientIndex;
		this.column = column;
	}

	public void setNutrientIndex(int nutrientIndex) {
		this.nutrientIndex = nutrientIndex;
	}

	public String getText() {
		CostTableBase table = script.getDataSource();
		switch (column) {
		case 0:
			return table.formatAmount(nutrientIndex, script.getScale());
		case 1:
			return NutritionData.getNutrientShortName(script.getLocale(), nutrientIndex);
		case 2:
			return NutritionData.getNutrientPrompt(script.getLocale(), nutrientIndex);
		case 3:
			return NutritionData.getNutrientUnit(script.getLocale(), nutrientIndex);
		case 4:
			return NutritionData.isNutrientDisplayed(nutrientIndex) ? "1" : "0";
		case 5:
			return table.hasPercent(nutrientIndex) ? table.formatPercent(nutrientIndex, script.getScale()) : "";
		default:
			return table.hasPercent(nutrientIndex) ? "1" : "0";
		}
	}
}
