/*
 * Pairs an ingredient id with a quantity limit and a unit name, and decides whether a recipe
 * ingredient matches that limit. It can also read or write itself as a fixed sequence of stream
 * fields.
 */
package norrirex.shoppinglist;

public class ProductEntry
{
  protected int ingredientId;
  protected double limit;
  protected String name;
  protected Labels cachedCalculator = null;
  
  public ProductEntry(int ingredientId, double limit, String name)
  {
    this.ingredientId = ingredientId;
    this.limit = limit;
    this.name = name;
  }
  
  /**
   * Reads the fields in the order write emits them (int id, double limit, UTF name); changing
   * either side breaks stored data.
   */
  public static ProductEntry read(java.io.ObjectInputStream in) throws java.io.IOException
  {
    int ingredientId = in.readInt();
    double limit = in.readDouble();
    String name = in.readUTF();
    
    return new ProductEntry(ingredientId, limit, name);
  }
  
  void write(java.io.ObjectOutputStream out)
    throws java.io.IOException
  {
    out.writeInt(ingredientId);
    out.writeDouble(limit);
    out.writeUTF(name);
  }
  
  public static java.util.Locale getLocale()
  {
    return ShoppingList.getDefaultLocale();
  }
  
  boolean matches(RecipeIngredient ing)
  {
    return isWithinLimit(ing.getIngredient(), ing.getQuantity(), ing.getUnit(), ing.getQuantityInStockingUnit());
  }
  
  /**
   * Matches only the same ingredient with a quantity strictly under the limit. Id -1 never
   * matches, and a zero limit or zero quantity always does. For example, limit 500 with name g and
   * a quantity of 300 in g gives true; for any other unit, the quantity is first converted to the
   * name's unit.
   */
  boolean isWithinLimit(IngredientRef ing, double quantity, String unit, float quantityInStockingUnit)
  {
    if (ingredientId == -1) {
      return false;
    }
    if ((ing == null) || (ing.getId() != ingredientId)) {
      return false;
    }
    if ((limit == 0.0D) || (quantity == 0.0D)) {
      return true;
    }
    if (Labels.isSameUnit(ShoppingList.getDefaultLocale(), name, unit)) {
      return quantity < limit;
    }
    // The converter is built from the first ingredient that reaches this point and is then reused;
    // setId clears it because it belongs to one id.
    if (cachedCalculator == null) {
      cachedCalculator = new Labels(ShoppingList.getDefaultLocale(), (ShoppingItem2) ing, true);
    }
    return cachedCalculator.conversionFactor(name, unit, quantityInStockingUnit) * quantity < limit;
  }
  
  public int getId()
  {
    return ingredientId;
  }
  
  public void setId(int id)
  {
    ingredientId = id;
    cachedCalculator = null;
  }
  
  public double getLimit()
  {
    return limit;
  }
  
  public void setLimit(double limit)
  {
    this.limit = limit;
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public IngredientRef findIngredient(Template t)
  {
    return t.findItemById(ingredientId);
  }
}
