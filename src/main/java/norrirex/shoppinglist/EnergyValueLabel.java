/*
 * Text for an energy amount from a NutritionScript. The scale is used as is when the
 * isDisplayEnergyInCal property is "true"; otherwise it is divided by 4.184, so 418.4 shows as
 * about 100.
 */
package norrirex.shoppinglist;

class EnergyValueLabel extends CountTextBase {
	private final NutritionScript foodItem;

	EnergyValueLabel(NutritionScript foodItem, final NutritionScript item) {
		super(item);
		this.foodItem = foodItem;
	}

	public String getText() {
		if (ShoppingList.getProperty("isDisplayEnergyInCal").equals("true")) {
			return foodItem.dataSource.formatAmount(1, foodItem.getScale());
		}
		return foodItem.dataSource.formatAmount(1, foodItem.getScale() / 4.184000015258789);
	}
}
