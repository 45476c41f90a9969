package norrirex.shoppinglist;

import java.util.Locale;

/**
 * Convenience class providing common functionality to other classes that
 * need to be localized.
 */
public abstract class LocalizedBase extends QuantityUnit
{
  /** Text locale. */
  Locale      locale;

  /**
   * Constructs a new <tt>LocalizedBase</tt>.<br><br>
   * 
   * @param locale language/region the descendants should adhere to
   */
  public LocalizedBase(Locale locale)
  {
    // Stored as given with no null check. Subclasses and package classes read it directly.
    this.locale = locale;
  }
}
