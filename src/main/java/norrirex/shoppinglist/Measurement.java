/*
 * A quantity paired with a unit, read from a parsed config tree and able to render itself scaled.
 * create picks BaseUnitQuantity when the tree holds a fractionUnit node. Otherwise it reads the
 * quantity and unit from the first child. scale formats the amount times a multiplier and uses the
 * unit's indexed form when the requested level is valid for that unit.
 */
package norrirex.shoppinglist;

import java.util.Locale;

public class Measurement extends LocalizedBase
{
    Amount2 quantity;
	AbstractUnit unit;

    /**
     * Leaves both fields null for subclasses to fill.
     */
    protected Measurement(Locale l)
	{
	    super(l);
        
        quantity = null;
		unit = null;
	}

    private Measurement(Locale l, ConfigNode rootNode)
    {
        super(l);

        ConfigNode qNode = rootNode.child(0);
        
        quantity = Amount2.parseQuantity(l, qNode.findChild("quantity"));
        
        // Falls back to a generalUnit node when there is no unit node.
        if (qNode.hasChildNamed("unit"))
        {
            unit = AbstractUnit.create(l, qNode.findChild("unit"));
        }
        else
        {
            unit = AbstractUnit.create(l, qNode.findChild("generalUnit"));
        }
    }
    
    public static Measurement create(Locale l, ConfigNode rootNode)
    {
        if (rootNode.containsNamed("fractionUnit"))
        {
            return new BaseUnitQuantity(l, rootNode.findDescendant("fractionUnit"));
        }
        else
        {
            return new Measurement(l, rootNode);
        }
    }

	public String scale(double multiplier, int quantityLevel)
	{
        if (!unit.isValidIndex(quantityLevel))
        {
			// An unscaled amount keeps its original text.
			if (multiplier == 1.0)
			{
				return getText();
			}
			else if (CookingMeasures.isMeasureUnit(locale, unit))
			{
				return CookingMeasures.formatIngredient(locale, quantity, unit, multiplier, false);
			}
			else
			{
				String name = unit.getPlainName();
				
				return quantity.format(multiplier, quantityLevel,
					Inflector.getFormatStyle(locale, name)) + " " + name;
			}
        }
        else
        {
			String name = unit.formatIndexed(quantityLevel);
        	
            // The unit's factor folds into the multiplier: multiplier 2 with factor 0.5 formats
            // the amount scaled by 1.0.
            return quantity.format(multiplier * unit.getFactor(quantityLevel),
                quantityLevel, Inflector.getFormatStyle(locale, name)) + " " + name;
        }
	}

    public double getValue()
    {
        return quantity.getValue();
    }

	public String getUnitName()
	{
		return unit.getName();
	}

	public String getLocalizedUnit(Locale l)
	{
		return unit.getLocalizedName(l);
	}

	public String getText()
	{
	    return quantity.getText() + " " + unit.getPlainName();
	}

	public String getPlural()
	{
	    return quantity.getText() + " " + unit.getPluralName();
	}

    public float getUnitFactor()
    {
        return unit.getBaseValue();
    }
    
    public Amount2 getQuantity()
    {
        return quantity;
    }
    
    public String getUnit()
    {
        return unit.getName();
    }
}
