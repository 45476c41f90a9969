package norrirex.shoppinglist;

/** IS_CAL of a nutrition script: 1 when energy is shown in kcal, 0 when in kJ. */
class IsCalField extends CountTextBase {

	IsCalField(NutritionScript owner, NutritionScript script) {
		super(script);
	}

	public String getText() {
		return ShoppingList.getProperty("isDisplayEnergyInCal").equals("true") ? "1" : "0";
	}
}
