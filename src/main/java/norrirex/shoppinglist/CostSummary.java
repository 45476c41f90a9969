/*
 * Builds the cost table for one menu day. It starts with a header row holding the day, then adds
 * every row of each category's RowSummary, then one totals row. The constructor builds the rows
 * once and getRows hands that Vector out. formatNutrient and getNutrient read the column sums
 * computed along the way.
 */
package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

//Cost table gathering the rows of every category of a menu day, followed by a totals row.
public class CostSummary extends CostTableBase {

  public CostSummary(MenuDay day){
    super(ShoppingList.getNutrientSource());
    this.items = day;
    buildRows();
  }

  /**
   * Rebuilds rows from scratch. rowGroup keeps each category's RowSummary so the column sums below
   * can be taken after all rows are copied. Always returns true.
   */
  private boolean buildRows(){
    RowSummary[] rowGroup = new RowSummary[items.size()];
    rows = new Vector();

    // The header row has the same 62 cells as the totals row. Every cell is blank except cell 0,
    // which holds the menu day itself.
    Object[] headerRow = new Object[62];
    Arrays.fill(headerRow, "");
    headerRow[0] = items;
    rows.add(headerRow);
    float sumOfGroupNetCost = 0;
    for (int i=0; i<items.size(); i++){
      rowGroup[i] = ((Category)items.elementAt(i)).getRowSummary();
      Vector categoryRows = rowGroup[i].getRowData();
      for (int j=0; j<categoryRows.size(); j++){
        rows.add(categoryRows.get(j));
        // Toggle items in the copied category rows are disabled here, so they cannot be switched
        // from the day view.
        if (((Object[])categoryRows.get(j))[0] instanceof ToggleItem){
          ((ToggleItem)((Object[])categoryRows.get(j))[0]).setEnabled(false);
        }
      }

      // Cell 2 of each category's last row is parsed as that category's net cost and summed. It
      // must be plain numeric text such as "12.5".
      sumOfGroupNetCost = sumOfGroupNetCost +
                          Float.parseFloat((String)(((Object[])categoryRows.lastElement())[2]));
    }

    columnTotals =
        new double[54];
    // Totals row layout: cell 0 is a toggle for the day, cell 2 is the net cost sum, cells 5 to 58
    // are the column sums, and the rest are blank.
    Object[] totalsa = new Object[62];
    totalsa[0] = new ToggleItem(items);
    totalsa[1] = "";
    totalsa[2] = numberFormat.format(sumOfGroupNetCost);
    totalsa[3] = "";
    totalsa[4] = "";
    // columns 5 to 58 hold the sums of the category columns
    for (int i=0; i<54; i++){
      columnTotals[i] = 0D;
      for (int j=0; j<rowGroup.length; j++){
        // Blank or unparseable category values are skipped. For example, "1.5", "" and "2" sum to
        // 3.5, stored as text "3.5".
        if ( (rowGroup[j] != null) &&
             !rowGroup[j].formatNutrient(i).equals(""))
        {
          try{
            columnTotals[i] = columnTotals[i]
                              + Float.parseFloat(rowGroup[j].formatNutrient(i));
          }catch (NumberFormatException e){
          }
        }
      }
      totalsa[i + 5] = numberFormat.format(columnTotals[i]);
    }
    totalsa[59] = "";
    totalsa[60] = "";
    totalsa[61] = "";
    rows.add(totalsa);
    return true;
  }

  /**
   * The four ratio getters return fixed field values. For example, getEnergyRatio gives 6.25 and
   * getFatRatio gives 9.
   */
  public double getEnergyRatio(){
    return materialMarkup;
  }

  protected double getCarbRatio(){
    return laborPercent;
  }

  protected double getFatRatio(){
    return overheadPercent;
  }

  protected double getProteinRatio(){
    return profitPercent;
  }

  /**
   * Both read sums filled by buildRows, so nutrient must be 0 to 53.
   */
  protected String formatNutrient(int nutrient){
    return numberFormat.format(columnTotals[nutrient]);
  }

  protected double getNutrient(int nutrient){
    return columnTotals[nutrient];
  }

  public boolean isSelected(){
    return selected;
  }

  public Vector getRows(){
    return rows;
  }

  protected MenuDay items;

  protected double[] columnTotals;

  protected Vector rows;

  protected double materialMarkup = 6.25;
  protected double laborPercent = 4;
  protected double overheadPercent = 9;
  protected double profitPercent = 4;

  public static NumberFormat numberFormat;

  static{
    // Shared English format with no grouping and at most three decimals: 1234.5678 becomes
    // "1234.568" and 2.0 becomes "2".
    numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    numberFormat.setMinimumFractionDigits(0);
    numberFormat.setMaximumFractionDigits(3);
    numberFormat.setGroupingUsed(false);
  }

  protected boolean selected = false;
}
