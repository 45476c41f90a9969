/*
 * Copies the key, name and several supermarket values of an ItemCatalog record into a serializable
 * snapshot. It also acts as an ItemCreator that turns the snapshot into a checked item. The
 * getters return the copied values, and the cost text is parsed only when asked for.
 */
package norrirex.shoppinglist;

import java.io.Serializable;
import java.util.Locale;

public class ItemSnapshot implements Serializable, ItemCreator  {

  public ItemSnapshot(ItemCatalog record)
  {
    key = record.getKey();
    locale = record.getSupermarket().getLocale();
    name = record.getName();
    costText = record.getSupermarket().getOverhead();
    unitId = record.getSupermarket().getOrderBy();
    flags = record.getSupermarket().getDisplayInfo();
    quantityText = record.getSupermarket().getOrderEmail();
    unitText = record.getSupermarket().getOrderSubject();
    description = record.getSupermarket().getDescription();
  }

  public String getKey()
  {
    return key;
  }

  public Locale getLocale()
  {
    return locale;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Tries Float.parseFloat first, then the application's number format for locale-style text. A
   * null or unparseable text yields 0.
   */
  public float getCostValue()
  {
    float costValue = 0F;
    try
    {
      try
      {
        costValue = Float.parseFloat(costText);
      }
      catch (NumberFormatException e)
      {
        // fall back to the application's number format
        costValue = ShoppingList.getNumberFormat().parse(costText).floatValue();
      }
    }
    catch (Exception e)
    {
    }
    return costValue;
  }

  public int getUnitId()
  {
    return unitId;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public boolean[] getFlags()
  {
    return flags;
  }

  @Override
  public String toString() 
  {
    return name;
  }
  
  // ItemCreator methods

  public ItemBase create(boolean isSelected)
  {
    // Only the name and the selection flag come from the snapshot. The other arguments are fixed.
    return new CheckedItem(true, getName(), -1, "", isSelected);
  }

  
  String key;
  Locale locale;
  String name;
  String costText;
  int unitId;
  boolean[] flags;
  String quantityText;
  String unitText;
  String description;

}
