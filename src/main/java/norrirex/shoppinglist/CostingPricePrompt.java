/*
 * A header item whose text is the localized price prompt for the costing table.
 */
package norrirex.shoppinglist;

public class CostingPricePrompt extends HeaderItem
  {
  public CostingPricePrompt()
    {
    super( Messages.getString("costingTablePricePrompt") );
    }
  }
