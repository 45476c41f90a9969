/*
 * Static holder of the wizard's results and shared defaults. applySelections writes the flag, the
 * chosen locales, the default locale, the currency and the quality here; the class also holds the
 * colours and the language option list.
 */
package norrirex.shoppinglist.wizard;

import java.awt.Color;
import java.util.Currency;
import java.util.Locale;
import java.util.Vector;

public class WizardSettings
{
  static public Boolean flag = null;
  static public Vector selectedItems = null;
  static public Locale locale = null;
  static public int bestQuality = 0;
  static public boolean fullFileList = true;
  static public int quality = 0;
  /**
   * Evaluated at class load, from the default locale's country.
   */
  static public Currency currency = Currency.getInstance(Locale.getDefault());
  static public Color background3 = new Color(255, 255, 204);
  static public Color background2 = new Color(255, 255, 204);
  static public Vector languages = new Vector();

  /**
   * Appends to the list, so a second call lists each language twice. The display names come from
   * the wizard resource bundle.
   */
  static public void initLanguages()
  {
    languages.add(new LanguageOption(Locale.ENGLISH, WizardPanel.localize("English")));
    languages.add(new LanguageOption(Locale.FRENCH, WizardPanel.localize("French")));
    languages.add(new LanguageOption(Locale.GERMAN, WizardPanel.localize("German")));
    languages.add(new LanguageOption(Locale.ITALIAN, WizardPanel.localize("Italian")));
  }
}
