/*
 * A rule that matches a shopping item by id and, optionally, by an amount below a threshold in the
 * rule's unit. An amount in another unit is converted before the comparison.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.io.ObjectInputStream;

public class PriceRule
{
	protected int categoryId;
	protected double threshold;
	protected String unit;

	protected Inflector converter = null;

	public PriceRule (int categoryId, double threshold, String unit)
	{
		this.categoryId = categoryId;
		this.threshold = threshold;
		this.unit = unit;
	}

	/**
	 * Reads an int, a double and a UTF string, so the stream must have been written in that same
	 * order.
	 */
	public static PriceRule readFrom (ObjectInputStream ois) throws IOException
	{
		int categoryId = ois.readInt();
		double threshold = ois.readDouble();
		String unit = ois.readUTF();
		return new PriceRule(categoryId, threshold, unit);
	}

	boolean matchesItem (Recipe2 line)
	{
		return matches(line.getItem(), line.getQuantity(), line.getUnitText(), line.getQuantityFactor());
	}
	boolean matches (ShoppingItem2 i, double amnt, String amuCode, float factor)
	{
		// A categoryId of -1 never matches. After that, a threshold or amount of 0 matches on the
		// id alone.
		if (categoryId == -1) return false;
		if (i == null || i.getId() != categoryId) return false;
		if (threshold == 0.0 || amnt == 0.0) return true;

		if (Inflector.isSameUnit(ShoppingList.getDefaultLocale(), unit, amuCode))
		{
			return amnt < threshold;
		}
		else
		{
			if (converter == null)
			{
				// The converter is built once from the first item that needs conversion and is
				// reused for later calls.
				converter = new Labels(ShoppingList.getDefaultLocale(), i, true);
			}
			// The converted amount must be strictly below the threshold, so an amount equal to it
			// does not match.
			return converter.conversionFactor(unit, amuCode, factor) * amnt < threshold;
		}
	}
}
