package norrirex.shoppinglist;

/** CARB_FACTOR of a nutrition script: the energy per gram of carbohydrate of the table. */
class CarbFactorField extends CountTextBase {

	private final NutritionScript owner;

	CarbFactorField(NutritionScript owner, NutritionScript script) {
		super(script);
		this.owner = owner;
	}

	public String getText() {
		return String.valueOf(owner.dataSource.getCarbRatio());
	}
}
