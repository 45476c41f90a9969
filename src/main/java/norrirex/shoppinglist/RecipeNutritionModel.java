/*
 * Builds a nutrition table for one recipe. The constructor loads the recipe if needed, and
 * expandEntries flattens nested subrecipes, attaching a scale to each of their items.
 * computeTotals then builds a 62-cell row for each entry, followed by a totals row, with a row for
 * the recipe itself placed first. Each row holds the ingredient, its amount and grams per portion,
 * its refuse description and percent, 54 nutrient values, and the calories from protein, fat and
 * carbohydrate. Totals and ratios are kept in fields that the getters read.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
* Computes the nutrient content of each ingredient of a recipe and
* the totals for the whole recipe, as rows of a table.
*/
public class RecipeNutritionModel extends CostTableBase {

  protected Recipe item;
  /**
   * Per-nutrient totals across all rows; index i corresponds to column i+5.
   */
  protected double[] nutrients;
  protected Vector rows;
  /**
   * Refuse percent averaged by ingredient weight.
   */
  protected double averageValue;
  protected double energyRatio;
  protected double proteinCalorieRatio;
  protected double fatCalorieRatio;
  protected double carbCalorieRatio;
  /**
   * Records whether a nonzero portion count was given; portions divides every amount and weight.
   */
  boolean scaled;
  double portions;

  /**
   * Uses the English locale so the decimal separator is always a point, with at most 3 fraction
   * digits and no grouping; for example, 1234.5678 formats as 1234.568.
   */
  public static NumberFormat formatter = 
          NumberFormat.getNumberInstance(Locale.ENGLISH);

  static {
    formatter.setMinimumFractionDigits(0);
    formatter.setMaximumFractionDigits(3);
    formatter.setGroupingUsed(false);
  }

  /**
   * Columns: 0 the item, 1 the amount, 2 the grams, 3 and 4 the refuse description and percent, 5
   * to 58 the nutrients, and 59 to 61 the calories from protein, fat and carbohydrate.
   */
  public static final String[] labels = new String[62];
  public static final String[] scaledLabels;
  static {
    labels[0] = "";
    labels[1] = Messages.getString("ingredientQuantityUnitColumnTitle");
    labels[2] = Messages.getString("ingredientQuantityUnitColumnTitle") + " (g)";    
    labels[3] = Messages.getString("refuseDescPrompt");
    labels[4] = Messages.getString("refusePercentPrompt");

    for ( int i = 0; i < 54; i++ ) {
      // Each nutrient header is its short name, a line break, then its unit in parentheses.
      labels[i+5] = NutritionData.getNutrientShortName(ShoppingList.getNutrientSource(),i) 
                  + "\n("
                  + NutritionData.getNutrientUnit(ShoppingList.getNutrientSource(),i) + ")";
    }

    labels[59] = Messages.getString("calFromPro");
    labels[60] = Messages.getString("calFromFat");
    labels[61] = Messages.getString("calFromCHO");

    // A copy of labels with columns 1 and 2 retitled per serving; getDisplayLabels returns it when
    // isScaled is true.
    scaledLabels = new String[62];
    for ( int i = 0; i < scaledLabels.length; i++ ) {
      scaledLabels[i] = labels[i];
    }
    scaledLabels[1] = Messages.getString("ingredientQuantityPerServingUnitColumnTitle");
    scaledLabels[2] = Messages.getString("ingredientQuantityPerServingUnitColumnTitle") 
                    + " (g)";    
    
  }

  public RecipeNutritionModel ( Recipe item, Locale l, double p ) {
    super(l);
    this.item = item;
    this.scaled = p != 0;
    // A portion count of zero means unscaled; replacing it with 1 keeps the later divisions from
    // changing the amounts.
    if ( p == 0.0 ) { p = 1.0; }
    this.portions = p;
    computeTotals();
  }


/**
* Replaces subrecipes with their contents multiplied by scaling factor of parent.
* Recursive algorithm.
*/
   private Vector expandEntries ( Vector entries ) {
     // Layout of the input: each Vector is a subrecipe's contents and is immediately followed by
     // its Recipe2 header, which is consumed along with it. A Vector that is not followed by a
     // Recipe2 throws.
     Vector result = new Vector();
     Enumeration en = entries.elements();
     while ( en.hasMoreElements() ) {
       Object su = en.nextElement();
       if ( su instanceof Vector ) {
         Recipe2 i = (Recipe2)(en.nextElement());
         // An excluded subrecipe is dropped entirely, its header and all of its contents.
         if ( i.isIncluded() ) { 
           double scale = 1.0;
           // A quantity of zero keeps a scale of 1. Otherwise, for example, a linked scale of 1.5,
           // a quantity of 4 and a reference quantity of 2 give a scale of 3.0.
           if ( i.getQuantity() != 0.0 ) {
             // scaled item, multiply subrecipe by ratio of main recipe
             // portion to scaled portion
             scale =    ( ((ScaledRecipeItem)(i.getLinkedItem())).getScale() 
                           * i.getQuantity() / i.getReferenceQuantity() )
                     
                     ;
           }
           // Deeper levels are flattened first, and each item they return is wrapped with this
           // level's scale.
           Vector list = expandEntries((Vector)su);
           // The header is added unwrapped, ahead of its members.
           result.add(i);
           
           Enumeration members = list.elements();
           while ( members.hasMoreElements() ) {
             result.add(new ScaledIngredient(this, members.nextElement(), scale));
           }           
         }       
       } else {
         result.add(su);
       }
     }
     return result;
   }

/**
* Compiles totals for a recipe.
* Returns false if the computation failed.
*/
   private boolean computeTotals () {
     // Full details must be in memory before getFlatItems is read.
     if ( !item.isInMemory() ) {
       try {
         item.loadFromFile(true);
       } catch ( Exception x ) { x.printStackTrace(); }
     }

     Vector entries = expandEntries( item.getFlatItems() );
     
     // Holds each entry's nutrition key, or "" for rows that get no nutrition lookup:
     // non-ingredients, rows without a weight, and excluded ingredients.
     String[] names = new String[entries.size()];

// weight in g of each entry, 0 when unknown
     double[] weights = new double[entries.size()];
     
// create the rows for the table     
     rows = new Vector();
     for ( int i = 0; i < entries.size(); i++ ) {
       Object su = entries.get(i);
       // rows, names and weights share the same index until the recipe row is inserted at index 0
       // at the end.
       Object[] row = new Object[62];
       rows.add(row);
       double scale  = 1.0;
       if ( su instanceof ScaledIngredient ) {
         ScaledIngredient si = (ScaledIngredient)su;
         su = si.getEntry();
         scale = si.getScale();
       }              
       if ( su instanceof Recipe2 ) {
         Recipe2 ingredient = (Recipe2)su;
         row[0] = ingredient;
         // For example, an amount of 200 with a scale of 1, a recipe factor of 2 and 4 portions
         // shows 100.
         row[1] = ingredient.getAmount().scale(scale * item.getScaleFactor() 
               / portions,0);
         if ( ingredient.isLabelOnly() ) {
           row[2] = "";
         } else if ( ingredient.hasWeight() ) {
           // For example, a quantity of 2 at 50 g per unit, with a scale of 1, a factor of 1 and 4
           // portions, gives 25 g.
           double q= ingredient.getQuantity() 
                      * scale * item.getScaleFactor()
                      * ingredient.getGramsPerUnit()
                      / portions ;
           row[2] = formatter.format(q);
         } else {
           row[2] = "";
         }          
         names[i] = ingredient.getNutritionKey();
         // The same gram value is kept to weight the nutrients and refuse; without a weight, the
         // key is blanked so the row gets no data.
         if ( ingredient.hasWeight() ) {
           weights[i] = ingredient.getGramsPerUnit() * ingredient.getQuantity() / portions
                        * scale * item.getScaleFactor();
         } else {
           weights[i] = 0.0;
           names[i] = "";
         }
         // An excluded ingredient still shows its amount but contributes no weight or nutrients.
         if (!ingredient.isIncluded()) {
           weights[i] = 0.0;
           names[i] = "";         
         }

       } else {
         weights[i] = 0.0;
         names[i] = "";
       }
     }
     // create the nutrition data objects
     NutritionData[] data = new NutritionData[names.length];
     // Any exception past this point makes the method return false and leaves rows partly built.
     try {
       double qweights = 0;
       for ( int i = 0; i < names.length; i++ ) { 
         if ( !names[i].equals("") ) {
           try {
             // A failed lookup only leaves that row without data; it does not abort the
             // computation.
             data[i] = new NutritionData(names[i],nutrientSource);         
           } catch ( Exception e ) {
             e.printStackTrace();
             data[i] = null;
           }
         } else {
           data[i] = null;
         }
         // The total grams of all weighted rows, which appears in the totals row.
         qweights += weights[i];
       }
       // calculate refuse weighted sum of average ref%
       averageValue = 0;
       // If the total weight is 0, this loop is skipped: columns 3 and 4 stay null in every row,
       // and the average stays 0.
       if ( qweights != 0 ) {
         for ( int i = 0; i < names.length; i++ ) {
           if ( data[i] != null 
             && !data[i].getRefusePercent().equals("") ) {
             try {
               // For example, 100 g at 10% and 300 g at 20% give (1000 + 6000) / 400 = 17.5.
               averageValue += Float.parseFloat(data[i].getRefusePercent()) * weights[i] ;
             } catch ( NumberFormatException x ) {}
           }
           Object[] row = (Object[])(rows.get(i));
           if ( data[i] != null ) {
             row[3] = data[i].getRefuseDesc();
             row[4] = data[i].getRefusePercent();
            } else {
             row[3] = "";
             row[4] = "";
           }
         }
         averageValue /= qweights;
       }

       // calculate total nutrient content
       nutrients = new double[54];
       // Each value is the listed amount times the row's grams divided by the reference grams; for
       // example, 3.5 per 100 g with 50 g gives 1.75.
       for ( int i = 0; i < 54; i++ ) {
        nutrients[i] = 0.0;
        for ( int row = 0; row < names.length; row++ ) {
           Object[] datarow = (Object[])(rows.get(row));
           // set a blank value first
           datarow[i+5] = "";
           if ( data[row] != null ) {
             if ( !data[row].getNutrient(i).equals("") ) {
               try { 
                 double value = Float.parseFloat(data[row].getNutrient(i))
                        * weights[row] / data[row].getDefaultQuantityInGrams();
                 nutrients[i] += value;
                 datarow[i+5] = formatter.format(value);
               } catch ( NumberFormatException x ) {}
             }
           }     
         }
       }
       // internal totals for energy ratios
       double proteinCalorieTotal = 0;
       double fatCalorieTotal = 0;
       double carbCalorieTotal = 0;
       
       // calculate proportional energies
       double sumN6 = 0;
       // Following the code's own comments, nutrients 2, 3 and 5 are treated as protein, fat and
       // carbohydrate.
       for ( int i = 0; i < names.length; i++ ) {
           Object[] datarow = (Object[])(rows.get(i));
         if ( data[i] != null ) {
           // compute SumN6 to compute overall ratio
           try {
             // sumN6 adds each row's nutrient-2 amount divided by that food's
             // getProteinEnergyFromNFactor; it is the divisor for energyRatio.
             sumN6 += Float.parseFloat(data[i].getNutrient(2))
                      * weights[i] / data[i].getDefaultQuantityInGrams() 
                      / data[i].getProteinEnergyFromNFactor();
           } catch ( NumberFormatException x ) {}
           // calculate protein related calories
           try {
             // Grams of the nutrient times that food's energy factor; a parse failure leaves this
             // cell null.
             double value = Float.parseFloat(data[i].getNutrient(2))
                     * weights[i] / data[i].getDefaultQuantityInGrams()
                     * data[i].getProteinEnergy();
             datarow[59] = formatter.format(value);
             proteinCalorieTotal += value;
           } catch ( NumberFormatException x ) {}
           // calculate fat related calories
           try {
             double value = Float.parseFloat(data[i].getNutrient(3))
                     * weights[i] / data[i].getDefaultQuantityInGrams()
                     * data[i].getFatEnergy();
             datarow[60] = formatter.format(value);
             fatCalorieTotal += value; 
           } catch ( NumberFormatException x ) {}
           // calculate carbohydrate related calories
           try {
             double value = Float.parseFloat(data[i].getNutrient(5))
                     * weights[i] / data[i].getDefaultQuantityInGrams()
                     * data[i].getCarbEnergy();
             datarow[61] = formatter.format(value);
             carbCalorieTotal += value;
           } catch ( NumberFormatException x ) {}
         } else {
           // Rows with no data get blank calorie cells.
           datarow[59] = "";
           datarow[60] = "";
           datarow[61] = "";         
         }

       }       
       // put totals in the last row
       Object[] datarow = new Object[62];
       // The totals row is appended after all the entry rows.
       rows.add(datarow);
       datarow[0] = new ToggleItem(item);
       datarow[1] = "";
       datarow[2] = formatter.format(qweights);
       datarow[3] = "";
       datarow[4] = formatter.format(averageValue);
       for ( int i = 0; i < 54; i++ ) {
         datarow[i+5] = formatter.format(nutrients[i]);
       }
       datarow[59] = formatter.format(proteinCalorieTotal);
       datarow[60] = formatter.format(fatCalorieTotal);
       datarow[61] = formatter.format(carbCalorieTotal);
       // These are double divisions, so a zero total gives Infinity or NaN instead of throwing.
       energyRatio = nutrients[2] / sumN6;
       proteinCalorieRatio = proteinCalorieTotal / nutrients[2];
       fatCalorieRatio = fatCalorieTotal / nutrients[3];
       carbCalorieRatio = carbCalorieTotal / nutrients[5]; 

       // put a row holding the recipe itself first
       Object[] rowObject = new Object[62];
       Arrays.fill(rowObject,"");
       rowObject[0] = item;
       // The final order is the recipe row, then the entries (entry i is at index i+1), then the
       // totals row.
       rows.add(0,rowObject);
     } catch ( Exception x ) {
       x.printStackTrace();
       return false;
     }
     return true;
   }

  public double getEnergyRatio () { return energyRatio; }
  protected double getProteinRatio () { return proteinCalorieRatio; }
  protected double getFatRatio () { return fatCalorieRatio; }
  protected double getCarbRatio () { return carbCalorieRatio; }
  /**
   * n must be between 0 and 53.
   */
  protected String formatNutrient ( int n ) {
    return formatter.format(nutrients[n]);
  }
  protected double getNutrient ( int n ) {
    return nutrients[n];
  }

  public Vector getRows () { return rows; }
  public static String[] getLabels () { return labels; }
  public String[] getDisplayLabels () { return isScaled() ? scaledLabels : labels; }

  /**
   * True only when a nonzero portion count was passed and the recipe's scaled number of persons is
   * also nonzero.
   */
  public boolean isScaled() { return scaled && item.getScaledNbPersons() != 0.0; }
}
