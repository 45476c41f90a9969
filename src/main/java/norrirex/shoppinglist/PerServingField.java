package norrirex.shoppinglist;

/** IS_PER_SERVING of a nutrition script: 1 when the table gives the values of one portion, else 0. */
class PerServingField extends CountTextBase {

	private final NutritionScript owner;

	PerServingField(NutritionScript owner, NutritionScript script) {
		super(script);
		this.owner = owner;
	}

	public String getText() {
		return owner.dataSource.isPerServing() ? "1" : "0";
	}
}
