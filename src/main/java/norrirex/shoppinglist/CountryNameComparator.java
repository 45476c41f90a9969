/*
 * Orders country codes by their display names in the default locale. Each code is built from
 * toString as a region-only Locale, and the names are compared with case-sensitive String
 * ordering.
 */
package norrirex.shoppinglist;

import java.util.Comparator;
import java.util.Locale;

class CountryNameComparator
  implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    String name1 = new Locale("", o1.toString())
      .getDisplayCountry();
    String name2 = new Locale("", o2.toString())
      .getDisplayCountry();
    
    return name1.compareTo(name2);
  }
}
