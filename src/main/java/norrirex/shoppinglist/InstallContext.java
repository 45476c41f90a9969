package norrirex.shoppinglist;

import java.util.Currency;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * What the installation dialog is started with besides the edition and the folder of an earlier
 * installation: the currencies it offers, as "code, name" entries ordered by code, the form the
 * wizard's currency step reads (the code before the first comma).
 */
public class InstallContext
{
  private final Vector currencies;

  InstallContext(Vector currencies)
  {
    this.currencies = currencies;
  }

  /**
   * The context of this machine: every currency that the Java runtime knows, named in the default
   * locale.
   */
  public static InstallContext current()
  {
    TreeMap byCode = new TreeMap();
    for (Iterator iter = Currency.getAvailableCurrencies().iterator(); iter.hasNext();)
    {
      Currency currency = (Currency) iter.next();
      byCode.put(currency.getCurrencyCode(), currency.getCurrencyCode() + ", " + currency.getDisplayName());
    }
    return new InstallContext(new Vector(byCode.values()));
  }

  public Vector getCurrencies()
  {
    return currencies;
  }
}
