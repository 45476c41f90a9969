package norrirex.shoppinglist;

/**
 * The count text comes from the source item's counter, while the base item goes to the superclass.
 */
class ItemCountRow extends CountTextBase
{
	private final FoodItem item;

	ItemCountRow(FoodItem source, FoodItem base)
	{
		super(base);
		item = source;
	}
	public String getCountText()
	{
		return String.valueOf(item.counter.getCount());
	}
}
