package norrirex.shoppinglist;

/**
 * A row of a costing: an item with its quantity, that quantity in the unit it is priced by (the
 * cost quantity), the quantity lost as waste, its price per cost unit and its total. -1 stands for
 * a quantity that is not known. A row without cost (noCost) adds nothing to the totals; an excluded
 * row is never counted; an unconvertible row has a quantity whose unit can not be converted to
 * the cost unit. A default item is a free-text entry that is not an item of the database.
 */
public class ItemBase {
	private boolean selected;
	private String name;
	private double quantity;
	private String unit;
	private double costQuantity;
	private String costUnit;
	private double wasteQuantity;
	private String wasteUnit;
	private double unitCost;
	private double total;
	private boolean noCost;
	private boolean excluded;
	private boolean unconvertible;
	private boolean defaultItem = false;

	public ItemBase(boolean selected, String name, double quantity, String unit, double costQuantity,
			String costUnit, double wasteQuantity, String wasteUnit, double unitCost, double total,
			boolean noCost, boolean excluded, boolean unconvertible) {
		this.selected = selected;
		this.name = name;
		this.quantity = quantity;
		this.unit = unit;
		this.costQuantity = costQuantity;
		this.costUnit = costUnit;
		this.wasteQuantity = wasteQuantity;
		this.wasteUnit = wasteUnit;
		this.unitCost = unitCost;
		this.total = total;
		this.noCost = noCost;
		this.excluded = excluded;
		this.unconvertible = unconvertible;
	}

	public String getName() {
		return name;
	}

	/** The quantity (for a percentage row, the rate in percent). */
	public double getValue() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public double getCost() {
		return costQuantity;
	}

	public String getCostUnit() {
		return costUnit;
	}

	public double getWasteQuantity() {
		return wasteQuantity;
	}

	public String getWasteUnit() {
		return wasteUnit;
	}

	public double getUnitCost() {
		return unitCost;
	}

	public double getTotal() {
		return total;
	}

	public boolean hasNoQuantity() {
		return quantity < 0;
	}

	public boolean hasNoCost() {
		return noCost;
	}

	public boolean hasNoWaste() {
		return wasteQuantity < 0;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setChecked(boolean checked) {
		selected = checked;
	}

	public boolean canCheck() {
		return !excluded;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setDefaultItem(boolean defaultItem) {
		this.defaultItem = defaultItem;
	}

	public boolean isBlank() {
		return name.equals("");
	}

	public boolean isPlaceholder() {
		return defaultItem;
	}

	public boolean isUnmatched() {
		return unconvertible;
	}

	public boolean isMatched() {
		return !isBlank() && !isPlaceholder() && !isUnmatched();
	}
}
