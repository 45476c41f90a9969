package norrirex.shoppinglist;

class EnergyValueLabel extends CountTextBase {
	private final FoodItem foodItem;

	EnergyValueLabel(FoodItem foodItem, final FoodItem item) {
		super(item);
		this.foodItem = foodItem;
	}

	public String getEnergyText() {
		if (ShoppingList.getProperty("isDisplayEnergyInCal").equals("true")) {
			return foodItem.formatter.format(1, foodItem.getEnergy());
		}
		// With the property other than "true", the stored value is divided by about 4.184, e.g.
		// 418.4 shows as 100.
		return foodItem.formatter.format(1, foodItem.getEnergy() / 4.184000015258789);
	}
}
