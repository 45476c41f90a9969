/*
 * Turns a cost table's nutrients into readable text in one of two layouts. With html set, each
 * nutrient gets a row from formatRow: category 0 gives fixed-width padded columns, category 1
 * gives tab-separated fields, and any other category gives an HTML table row. Without html, all
 * nutrients go on one line joined by "; ". Both layouts start with a localized heading, which
 * mentions serving size when the table is per serving. They then list the displayed nutrients in a
 * fixed order: 1, 2, 3 with 39 to 41 as its sub-entries, then 42, 5 to 38, and 43 to 53.
 */
package norrirex.shoppinglist;

import java.util.Locale;

public class NutritionText extends NutritionalInfoFormat {
	// FIELDS
	// Flag for using hypertext format or just listing the values
	public boolean html;
	
	// Locale to use for translations
	public Locale loc;

	
	// CONSTRUCTOR
	
	/**
	 * @param html flag for using hypertext format
	 */
	public NutritionText(boolean html, Locale loc) { this.html=html; this.loc=loc; }
	
	// METHOD OVERLOADING
	
	public String formatNutrient(CostTableBase cost, int formatCategory, String rowSeparator) { return describeAll(cost,formatCategory,rowSeparator,1.); }
	/**
	 * Same as formatNutrient but passes multiple unchanged to the table's amount and percent
	 * formatters.
	 */
	public String formatNutrientValue(CostTableBase cost, int formatCategory, String rowSeparator, double multiple){ return describeAll(cost,formatCategory,rowSeparator,multiple); }

	/**
	 * Gives "name amountunit", plus " (percent)" when the table has a percentage for that
	 * nutrient.
	 */
	private String describeNutrient(CostTableBase cost, int nutrient, double multiple) {
    	String res = NutritionData.getNutrientShortName(loc,nutrient)+" "+cost.formatAmount(nutrient,multiple)+NutritionData.getNutrientUnit(loc,nutrient);
    	if(cost.hasPercent(nutrient))
        	res+=" ("+cost.formatPercent(nutrient,multiple)+")";
        return res;
	}
	
	// Some formatting parameters depending on format choice
	private String formatRow(CostTableBase cost, int nutrient, int formatCategory, boolean indent, String rowSeparator, double multiple) {
		// Category 0: an indented row gets 3 leading spaces and a 13-character name field instead
		// of 20; value and percent fields keep widths of 12 and 8.
		if(formatCategory==(int)0) {
			int indentLength = 0;
			int minNameLength = 20;
			int minValueLength = 12;
			int minPercentLength = 8;
			if(indent) {
				indentLength=3;
				minNameLength=13;
			}
			String 	indentSpaces, nutrientName, valueWithUnit, valueWithPercent;
			indentSpaces = TextWrapper.spaces(indentLength);
			nutrientName = indentSpaces + TextWrapper.pad(NutritionData.getNutrientShortName(loc, nutrient), minNameLength, 1);
			valueWithUnit = nutrientName + TextWrapper.pad(cost.formatAmount(nutrient,multiple)+NutritionData.getNutrientUnit(loc,nutrient), minValueLength, 2);
	        if(cost.hasPercent(nutrient))
				valueWithPercent = valueWithUnit + TextWrapper.pad(" ("+cost.formatPercent(nutrient,multiple)+")", minPercentLength, 2);
			else
				valueWithPercent = valueWithUnit;
			return valueWithPercent + rowSeparator;
		} else if(formatCategory==(int)1) {
			String indentString = "";
			if(indent)
				indentString = "   ";
			String valueWithUnit = indentString + NutritionData.getNutrientShortName(loc,nutrient)+"\t"+cost.formatAmount(nutrient,multiple)+NutritionData.getNutrientUnit(loc,nutrient);
			if(cost.hasPercent(nutrient))
	        	valueWithUnit+="\t (" +cost.formatPercent(nutrient,multiple)+")";
			return valueWithUnit + rowSeparator;
		} else {
			// The percent cell is written even when empty, so every row has three cells.
			String tr = "<tr><td class='nutrient-name' align='left'>"+(indent ? "&nbsp;&nbsp;&nbsp;" : "")+NutritionData.getNutrientShortName(loc, nutrient)+"</td>"
						+ "<td class='nutrient-value' align='right'>"+cost.formatAmount(nutrient,multiple)+NutritionData.getNutrientUnit(loc, nutrient)+"</td>"
						+ "<td class='nutrient-percent' align='right'>";
			if(cost.hasPercent(nutrient))
				tr+=" ("+cost.formatPercent(nutrient, multiple)+")";
			tr+="</td></tr>";
			return tr + rowSeparator;
		}
	}

	/**
	 * Builds the heading from the prompt messages, then appends the displayed nutrients in the
	 * order given above.
	 */
	public String describeAll(CostTableBase cost, int formatCategory, String rowSeparator, double multiple) {
		StringBuffer res = new StringBuffer();
		
		// Categories 0 and 1 begin with two separators, leaving a blank line before the heading;
		// otherwise html mode opens a paragraph.
		if(formatCategory==(int)0||formatCategory==(int)1)
			res.append(rowSeparator+rowSeparator);
		else if(html)
			res.append("<p>");
		res.append(Messages.getString(loc,"recipeNutritionalInfoPrompt1"));
		if(cost.isPerServing())
			res.append(Messages.getString(loc,"recipePerServingPrompt"));
		res.append(Messages.getString(loc,"recipeNutritionalInfoPrompt2"));
		
		if(html) {
			// In HTML layout the heading paragraph closes and a table opens; text layouts just end
			// the heading line.
			if(formatCategory!=(int)0&&formatCategory!=(int)1)
				res.append("</p>" + rowSeparator + "<table>");
			else
				res.append(rowSeparator);
			
			if(NutritionData.isNutrientDisplayed(1))
				res.append(formatRow(cost, 1, formatCategory, false, rowSeparator, multiple));
			if(NutritionData.isNutrientDisplayed(2))
				res.append(formatRow(cost, 2, formatCategory, false, rowSeparator, multiple));
			// 39, 40 and 41 are listed only as indented sub-entries of 3, so they are left out
			// whenever 3 is not displayed.
			if(NutritionData.isNutrientDisplayed(3)) { // with indented sub-entries
				res.append(formatRow(cost, 3, formatCategory, false, rowSeparator, multiple));
					if(NutritionData.isNutrientDisplayed(39)) {
						res.append(formatRow(cost, 39, formatCategory, true, rowSeparator, multiple));
					} if(NutritionData.isNutrientDisplayed(40)) {
						res.append(formatRow(cost, 40, formatCategory, true, rowSeparator, multiple));
					} if(NutritionData.isNutrientDisplayed(41)) {
						res.append(formatRow(cost, 41, formatCategory, true, rowSeparator, multiple));
					}	
			}
			if(NutritionData.isNutrientDisplayed(42))
				res.append(formatRow(cost, 42, formatCategory, false, rowSeparator, multiple));
		// These ranges leave out 39 to 42, which are placed above; nutrients 0 and 4 are never
		// listed.
		for(int i=5; i<39; ++i)
				if(NutritionData.isNutrientDisplayed(i))
					res.append(formatRow(cost, i, formatCategory, false, rowSeparator, multiple));
		for(int i=43; i<54; ++i)
				if(NutritionData.isNutrientDisplayed(i))
					res.append(formatRow(cost, i, formatCategory, false, rowSeparator, multiple));
			// Only category 2 closes the table opened above.
			if(formatCategory==(int)2)
				res.append(rowSeparator + "</table>");
		} else {
			// first records whether anything has been written yet, so that each later entry is
			// preceded by "; ".
			boolean first = true;
			if(NutritionData.isNutrientDisplayed(1)) {
				res.append(describeNutrient(cost,1,multiple));
				first=false;
			} if(NutritionData.isNutrientDisplayed(2)) {
				if(!first)
					res.append("; ");									
				res.append(describeNutrient(cost,2,multiple));
				first=false;
			} if(NutritionData.isNutrientDisplayed(3)) { // with bracketed sub-entries
				if(!first)
					res.append("; ");
				res.append(describeNutrient(cost,3,multiple));
				first=false;
				// The sub-entries of 3 follow it in parentheses, separated by commas, as in "A
				// 10g(B 2g, C 1g); D ...". Resetting first keeps the first sub-entry free of a
				// comma, and first is false again after the group.
				if(NutritionData.isNutrientDisplayed(39)||NutritionData.isNutrientDisplayed(40)||NutritionData.isNutrientDisplayed(41)) {
					res.append("(");
					first=true;
					if(NutritionData.isNutrientDisplayed(39)) {
						res.append(describeNutrient(cost,39,multiple));
						first=false;
					} if(NutritionData.isNutrientDisplayed(40)) {
						if(!first)
							res.append(", ");
						res.append(describeNutrient(cost,40,multiple));
						first=false;
					} if(NutritionData.isNutrientDisplayed(41)) {
						if(!first)
							res.append(", ");
						res.append(describeNutrient(cost,41,multiple));
						first=false;
					}
					res.append(")");
				}
			} if(NutritionData.isNutrientDisplayed(42)) {
				if(!first)
					res.append("; ");									
				res.append(describeNutrient(cost,42,multiple));
				first=false;
			}
			
			for(int i=5; i<39; ++i) {
				if(NutritionData.isNutrientDisplayed(i)) {
					if(!first)
						res.append("; ");
					res.append(describeNutrient(cost,i,multiple));
					first=false;
				}
			}
			
			for(int i=43; i<54; ++i) {
				if(NutritionData.isNutrientDisplayed(i)) {
					if(!first)
						res.append("; ");									
					res.append(describeNutrient(cost,i,multiple));
					first=false;
				}
			}
		}

		return res.toString();
	}
}
