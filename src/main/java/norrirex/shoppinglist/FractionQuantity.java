/*
 * Holds a mixed-number quantity, a whole part plus numerator over denominator, parsed from a
 * configuration tree and rendered as a double or in several text forms. The constructor accepts
 * two tree shapes. A "fraction" node holds either a fraction character with an optional whole or
 * two or three plain numbers. An "intFrac" node holds a whole plus either a fraction character or
 * two numbers. setFromSymbol turns a fraction character into numerator and denominator, and the
 * format methods hand the three parts to CookingMeasures.
 */
package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

public class FractionQuantity extends Quantity
{
	int whole;
	int numerator;
	int denominator;

	public FractionQuantity (Locale locale, ConfigNode config)
	{
		this.locale = locale;
		if (config.containsNamed("fraction"))
		{
			whole = 0;

			if (config.containsNamed("f"))
			{
				// An unrecognized character sets the fraction to 0/1, so the quantity then equals
				// its whole part.
				setFromSymbol(config.findDescendant("f").getQualifier().charAt(0));
				if (config.containsNamed("q"))
					whole = Integer.parseInt(config.findDescendant("q").getQualifier());
			}
			else
			{
				Vector desc = config.findAllChildren("q");
				// Two numbers are the numerator and the denominator, with the whole left at 0.
				// Otherwise the first three are whole, numerator and denominator, so 1, 3, 4 gives
				// 1 3/4.
				if (desc.size() == 2)
				{
					numerator = Integer.parseInt(((ConfigNode) desc.get(0)).getQualifier());
					denominator = Integer.parseInt(((ConfigNode) desc.get(1)).getQualifier());
				}
				else
				{
					whole = Integer.parseInt(((ConfigNode) desc.get(0)).getQualifier());
					numerator = Integer.parseInt(((ConfigNode) desc.get(1)).getQualifier());
					denominator = Integer.parseInt(((ConfigNode) desc.get(2)).getQualifier());
				}
			}
		}
		else
		{
			ConfigNode f = config.findDescendant("intFrac");
			// The whole part is read from the "q" child of the node's first child, before the
			// fraction part is looked up under "intFracVar".
			whole = Integer.parseInt(f.child(0).findChild("q").getQualifier());
			ConfigNode fv = f.findDescendant("intFracVar");
			if (fv.containsNamed("f"))
			{
				setFromSymbol(fv.findDescendant("f").getQualifier().charAt(0));
			}
			else
			{
				Vector desc = fv.findAllChildren("q");
				numerator = Integer.parseInt(((ConfigNode) desc.get(0)).getQualifier());
				denominator = Integer.parseInt(((ConfigNode) desc.get(1)).getQualifier());
			}
		}
	}
	private void setFromSymbol(char fraction)
	{
		if (fraction == '\u00BC')
		{
			numerator = 1;
			denominator = 4;
		}
		else if (fraction == '\u00BD')
		{
			numerator = 1;
			denominator = 2;
		}
		else if (fraction == '\u00BE')
		{
			numerator = 3;
			denominator = 4;
		}
		else if (fraction == '\u2153')
		{
			numerator = 1;
			denominator = 3;
		}
		else if (fraction == '\u2154')
		{
			numerator = 2;
			denominator = 3;
		}
		else if (fraction == '\u2155')
		{
			numerator = 1;
			denominator = 5;
		}
		else
		{
			numerator = 0;
			denominator = 1;
		}
	}
	public double toDouble()
	{
		// Double division keeps the fraction, so whole 1 with 3/4 gives 1.75. A zero denominator
		// gives infinity or NaN.
		return whole + (double) numerator / denominator;
	}
	public String formatMixed()
	{
		return CookingMeasures.fractionString(whole, numerator, denominator);
	}
	public String formatMixedAlt()
	{
		return CookingMeasures.fractionOverString(whole, numerator, denominator);
	}
	public String formatWhole()
	{
		return CookingMeasures.formatNumber(locale, whole);
	}
	public String formatFraction()
	{
		// The whole part is left out, and each number is formatted for the stored locale, so 3 and
		// 4 give "3/4".
		return new StringBuffer().append(CookingMeasures.formatNumber(locale, numerator)).append("/").
			append(CookingMeasures.formatNumber(locale, denominator)).toString();
	}
	public String formatFractionWords()
	{
		return new StringBuffer().append(CookingMeasures.formatNumber(locale, numerator)).append(" over ").
			append(CookingMeasures.formatNumber(locale, denominator)).toString();
	}
}
