/*
 * Defines the nutrition output formats and maps each format name to its label, its description or
 * a format object. The two names SHORT_FORMAT and LONG_FORMAT are built in and served by
 * NutritionText or the localized strings; every other name is passed to NutritionScript.
 * createDefaultFormat takes the name from the nutritionalInfoFormat property.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.text.ParseException;
import java.util.Locale;

public abstract class NutritionalInfoFormat
{
  public abstract String formatNutrient(CostTableBase ingredient, int index, String extraLabel)
      throws IOException;

  public abstract String formatNutrientValue(CostTableBase ingredient, int index,
                                             String extraLabel, double result)
    throws IOException;

  public static String getButtonLabel(String name, Locale localeId)
  {
    // The name must not be null, because equals is called on it; the same holds in the other
    // static methods.
    if (name.equals("SHORT_FORMAT"))
      return AppInstaller.getLocalizedString("recipeInlineNutritionalInfoButton");
    else
    if (name.equals("LONG_FORMAT"))
      return AppInstaller.getLocalizedString("recipeTableNutritionalInfoButton");
    else
      return NutritionScript.getButtonLabel(name, localeId);
  }

  public static String getDescription(String name, Locale localeId)
  {
    if (name.equals("SHORT_FORMAT"))
      return AppInstaller.getLocalizedString("recipeInlineNutritionalInfoDescription");
    else
    if (name.equals("LONG_FORMAT"))
      return AppInstaller.getLocalizedString("recipeTableNutritionalInfoDescription");
    else
      return NutritionScript.getDescription(name, localeId);
  }

  /**
   * SHORT_FORMAT gives the inline text (NutritionText with false) and LONG_FORMAT the table text
   * (with true); any other name may lead to an IOException or ParseException from NutritionScript.
   */
  public static NutritionalInfoFormat createFormat(String name, Locale localeId)
      throws IOException, ParseException
  {
    if (name.equals("SHORT_FORMAT"))
      return new NutritionText(false, localeId);
    else
    if (name.equals("LONG_FORMAT"))
      return new NutritionText(true, localeId);
    else
      return NutritionScript.createFormat(name, localeId);
  }

  public static NutritionalInfoFormat createDefaultFormat(Locale localeId)
      throws IOException, ParseException
  {
    // The property has to be set, because createFormat calls equals on the name.
    String defaultFormat = ShoppingList.getProperty("nutritionalInfoFormat");
    return createFormat(defaultFormat, localeId);
  }
}
