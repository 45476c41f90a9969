package norrirex.shoppinglist;

/**
 * A row of a recipe's costing table that stands for one ingredient line of the recipe: clicking
 * it (IngredientTableClickListener) adds the line's item to the database or edits its cost. The
 * cost columns are read from the line and its item each time they are shown, so a price edited
 * from the table shows at once. A line that names no item is a placeholder; a line whose amount
 * can not be weighed for its item can not be priced (unmatched).
 */
public class ItemRow extends ItemBase {

	private final Recipe2 line;

	public ItemRow(Recipe2 line) {
		super(line.isSelected(), line.getName(), line.getQuantity() == 0 ? -1.0 : line.getQuantity(), line.getUnitText(),
				-1.0, "", -1.0, "", 0.0, 0.0, false, false, false);
		this.line = line;
		setDefaultItem(line.getShoppingItem() == null);
	}

	/** The ingredient line of the row. */
	public Recipe2 getLine() {
		return line;
	}

	/** The line's amount in the unit that its item is priced by. */
	public double getCost() {
		ShoppingItem2 item = line.getShoppingItem();
		if (item == null)
			return -1.0;
		if (Labels.isSameUnit(line.getLocale(), item.getEffectiveCostUnit(), line.getUnitText()))
			return line.getQuantity();
		return new Labels(line.getLocale(), item, !line.isCooked()).conversionFactor(item.getEffectiveCostUnit(),
				line.getUnitText(), line.getQuantityFactor()) * line.getQuantity();
	}

	public String getCostUnit() {
		ShoppingItem2 item = line.getShoppingItem();
		return item == null ? "" : item.getEffectiveCostUnit();
	}

	/** What the line costs in the recipe (Recipe.computeCost adds it up). */
	public double getTotal() {
		return line.getCost();
	}

	public double getUnitCost() {
		double costQuantity = getCost();
		return costQuantity > 0 ? getTotal() / costQuantity : 0.0;
	}

	public boolean hasNoCost() {
		return line.getPrice() == 0;
	}

	public boolean isUnmatched() {
		return line.getShoppingItem() != null && line.getQuantityFactor() == 0;
	}
}
