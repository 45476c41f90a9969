/*
 * Averages the nutrition of a set of menu days into one summary row. Construction gathers each
 * day's CostSummary, appends its rows to ingredientRows, and counts the days that have rows. It
 * then appends a final row holding the average servings and the 54 averaged nutrient values. The
 * getters expose those averages and fixed energy-conversion factors to code that works with a
 * CostTableBase.
 */
package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

public class NutritionSummary extends CostTableBase {
	// FIELDS
	
protected Vector items;

/**
 * The 54 averages, indexed as in formatNutrient and getNutrient; filled once by computeTotals.
 */
protected double[] nutrientTotals;
/**
 * Every row of the days that have rows, in day order, followed by one average row.
 */
protected Vector ingredientRows;

/**
 * Value returned by getEnergyRatio.
 */
protected double proteinFactor = 6.25;
protected double carbKcalPerGram = 4.;
protected double fatKcalPerGram = 9.;
protected double proteinKcalPerGram = 4.;

protected boolean perServing = false; // flag for labeling display as per serving

/**
 * Shared formatter with an English locale so the decimal point is '.', no grouping, and 0 to 3
 * fraction digits: 2.5 gives "2.5" and 1234.56789 gives "1234.568".
 */
public static java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance(Locale.ENGLISH);
static {
	numberFormat.setMinimumFractionDigits(0);
	numberFormat.setMaximumFractionDigits(3);
	numberFormat.setGroupingUsed(false);
}

public NutritionSummary(Vector items) {
	super(ShoppingList.getDefaultLocale());
	this.items = items;
    // Totals are computed once here, so later changes to items are not reflected.
    computeTotals();
}

// averages the nutrient values of all summaries that have rows and appends them as a final row
private boolean computeTotals() {
    int nonempty = 0;
    CostSummary[] item = new CostSummary[items.size()];
    ingredientRows = new Vector();
    float recipeServings = 0;
    for(int i=0; i<items.size(); ++i) {
        item[i] = ((MenuDay)items.elementAt(i)).getSummary();
        if(item[i] != null) {
            Vector itemRows = item[i].getRows();
            if(itemRows != null) {
                ingredientRows.addAll(itemRows);
                ++nonempty;
                // Column 2 of each day's last row is read as that day's servings; it must be a
                // String that parses as a float, such as "4".
                recipeServings += Float.parseFloat((String)((Object[])itemRows.lastElement())[2]);
            }
        }
    }
    // Nutrient j goes to row column j+5, so the 54 values fill columns 5 to 58. Column 0 holds the
    // toggle, column 2 the servings, and the rest are blank.
    nutrientTotals = new double[54];
    Object[] row = new Object[62];
    row[0] = new ToggleItem(items); 
    row[1] = "";
    // Average servings: days with 4 and 2 servings give 3. With no days that have rows, the value
    // is 0 rather than a division by zero.
    row[2] = numberFormat.format(nonempty == 0 ? 0 : recipeServings/nonempty);
    row[3]="";
    row[4]="";
    for(int j=0; j<54; ++j) {
        nutrientTotals[j] = 0;
        for(int i=0; i<item.length; ++i) {
            // Blank values are skipped and unparsable ones ignored, but the divisor is still
            // nonempty. So with values of 10 and blank over two days, the result is 5. Summaries
            // with null rows are still summed here, though they are not counted in nonempty.
            if(item[i]!=null&&!item[i].formatNutrient(j).equals(""))
                try {
                    nutrientTotals[j] += Float.parseFloat(item[i].formatNutrient(j));
                } catch(NumberFormatException no) {}
        }
        // When no day has rows, the sums are kept undivided.
        if(nonempty > 0)
            nutrientTotals[j] /= nonempty;
        
        row[j+5] = numberFormat.format(nutrientTotals[j]);
    }
    row[59]="";
    row[60]="";
    row[61]="";
    // The average row is always last, after every day row.
    ingredientRows.add(row);
    return true;
}

public double getEnergyRatio() { return proteinFactor; } // returns the protein factor for ratio calculations

protected double getCarbRatio() { return carbKcalPerGram; }

protected double getFatRatio() { return fatKcalPerGram; }

protected double getProteinRatio() { return proteinKcalPerGram; }

protected String formatNutrient(int index) { return numberFormat.format(nutrientTotals[index]); }

protected double getNutrient(int index) { return nutrientTotals[index]; }

public boolean isPerServing() { return perServing; }

public Vector getIngredientRows() { return ingredientRows; }
}
