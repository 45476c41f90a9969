package norrirex.shoppinglist;

/**
 * A row of a recipe's costing table that stands for one ingredient line of the recipe: clicking
 * it (IngredientTableClickListener) adds the line's item to the database or edits its cost.
 */
public class ItemRow extends ItemBase {

	private final Recipe2 line;

	public ItemRow(Recipe2 line, boolean selected, String name, double quantity, String unit, double costQuantity,
			String costUnit, double wasteQuantity, String wasteUnit, double unitCost, double total,
			boolean noCost, boolean excluded, boolean unconvertible) {
		super(selected, name, quantity, unit, costQuantity, costUnit, wasteQuantity, wasteUnit, unitCost, total,
				noCost, excluded, unconvertible);
		this.line = line;
	}

	/** The ingredient line of the row. */
	public Recipe2 getLine() {
		return line;
	}
}
