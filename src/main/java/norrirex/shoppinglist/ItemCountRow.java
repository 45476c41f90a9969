package norrirex.shoppinglist;

/**
 * The nitrogen factor of the table that the source script formats, while the base goes to the superclass.
 */
class ItemCountRow extends CountTextBase
{
	private final NutritionScript item;

	ItemCountRow(NutritionScript source, NutritionScript base)
	{
		super(base);
		item = source;
	}
	public String getText()
	{
		return String.valueOf(item.dataSource.getEnergyRatio());
	}
}
